/*
 * Robolectric tests of the member centre as a signed-in user reaches it from Home. They cover its
 * header, star rating, slide-out menu and the fragment slot each menu button shows. They also
 * cover profile editing through the province and city wheels with a gallery avatar upload, logout
 * both online and offline, and the chat, password and backup-profile paths. Each test signs in
 * under its own user name, so the server records it checks belong to that test, and then opens the
 * centre through openFromHome. Checks that follow server work wait on toasts, started activities
 * or server state rather than asserting at once.
 */
package com.brasazo.activity.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.SouJiKj.AmendActivity;
import com.easemob.SouJiKj.FindActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.easemob.SouJiKj.wxapi.LoginActivity;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.MainActivity;
import com.example.newapp.activity.HomeActivity;
import com.example.newstool.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest extends ServerTestSupport {

	/**
	 * The "user" preferences file (mode 0, private), where tests seed the star count and read back
	 * the login flag and avatar URL.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
	}

	/** Home's 会员 button, as a signed-in user taps it; builds the member centre it opens. */
	private static MainFragmentActivity openFromHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_huiID).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
		// The centre is built from the very intent Home started, so any extras Home put there
		// reach it as they would on a device.
		return Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A view of the profile fragment in slot fragment5 (the menu has views of the same ids). */
	private static View inProfile(MainFragmentActivity centre, int id) {
		return centre.getSupportFragmentManager().findFragmentById(R.id.fragment5).getView().findViewById(id);
	}

	private static void assertStarted(Activity from, Class<?> expected) {
		// The start can come from a background reply, so this waits until one is queued. Peeking
		// leaves it queued, and getNextStartedActivity then consumes it, so a later call sees only
		// newer starts.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picks an image in the gallery the screen opened (request for ACTION_PICK) and hands it back. */
	private static Uri pickImage(Activity a) {
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri image = Uri.parse("content://media/external/images/media/8");
		// The three bytes are no real picture; they still decode because the shadow BitmapFactory
		// accepts invalid data unless a test turns that off, as
		// aPictureThatCannotBeReadFailsItsUpload does. Registering them lets the screen open the
		// URI through its ContentResolver.
		shadowOf(a.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		// Answers the pending request with RESULT_OK and the image URI as data, as the gallery
		// would.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		return image;
	}

	private static JSONObject userOnServer(String userNo) throws Exception {
		// Reads the stored user straight from the server with the user-details request (id 122, as
		// in UserData), so assertions see what was saved rather than what a screen shows.
		return new JSONObject(HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=122",
				Collections.singletonMap("user_id", userNo))).getJSONObject("data");
	}

	@Test
	public void memberCentreShowsHeaderOpensMenuAndReturnsHome() throws Exception {
		signedIn("minecentre", "1");
		MainFragmentActivity centre = openFromHome();
		// Both header lines show the name given to signedIn.
		assertEquals("ID： minecentre", text(centre, R.id.id));
		assertEquals("电话： minecentre", text(centre, R.id.dianhua));
		assertEquals("个人中心", text(centre, R.id.User_Title));
		// The slide-out menu starts hidden, and the fan button opens it.
		assertFalse(centre.findViewById(R.id.Button05).isShown());

		centre.findViewById(R.id.MainFragment_fanID).performClick();
		assertTrue(centre.findViewById(R.id.Button05).isShown());

		// Fragment_ShouID returns to Home and finishes the centre; the back key on a fresh centre
		// below must do the same.
		centre.findViewById(R.id.Fragment_ShouID).performClick();
		assertStarted(centre, HomeActivity.class);
		assertTrue(centre.isFinishing());

		MainFragmentActivity again = openFromHome();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStarted(again, HomeActivity.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void starsLightAsManyAsTheStoredCount() throws Exception {
		signedIn("minestars", "1");
		// Seeded before the centre is built, since the stars are set from it when the centre
		// opens.
		prefs().edit().putString("star", "3").commit();
		MainFragmentActivity centre = openFromHome();
		int[] stars = {R.id.star_one, R.id.star_two, R.id.star_three, R.id.star_four, R.id.star_five};
		for (int i = 0; i < stars.length; i++) {
			// With "3", positions 0 to 2 must show star and positions 3 to 4 star_black.
			// getCreatedFromResId tells which drawable resource each background came from.
			int expected = i < 3 ? R.drawable.star : R.drawable.star_black;
			assertEquals(expected, shadowOf(centre.findViewById(stars[i]).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void eachMenuButtonShowsItsSlotUnderItsLabel() throws Exception {
		signedIn("mineslots", "1");
		MainFragmentActivity centre = openFromHome();
		// buttons and slots are parallel arrays: Button01 shows fragment2, Button03 fragment3,
		// Button04 fragment4, Button02 fragment1 and wdgz fragment7. all lists every slot so each
		// of the others can be checked as hidden.
		int[] buttons = {R.id.Button01, R.id.Button03, R.id.Button04, R.id.Button02, R.id.wdgz};
		int[] slots = {R.id.fragment2, R.id.fragment3, R.id.fragment4, R.id.fragment1, R.id.fragment7};
		int[] all = {R.id.fragment1, R.id.fragment2, R.id.fragment3, R.id.fragment4, R.id.fragment5,
				R.id.fragment6, R.id.fragment7};
		for (int i = 0; i < buttons.length; i++) {
			// Picking an item closes the menu, as the end of the loop checks, so the menu is
			// opened again before every tap.
			centre.findViewById(R.id.MainFragment_fanID).performClick();
			Button button = centre.findViewById(buttons[i]);
			button.performClick();
			// Runs the queued fragment transaction so isHidden reflects this tap.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			for (int slot : all) {
				boolean shown = !centre.getSupportFragmentManager().findFragmentById(slot).isHidden();
				assertEquals(button.getText() + " slot " + slot, slot == slots[i], shown);
			}
			// The follows button sets a title different from its label, so only the other buttons
			// are compared with User_Title.
			if (buttons[i] != R.id.wdgz) {
				assertEquals(button.getText().toString(), text(centre, R.id.User_Title));
			}
			assertFalse(button.isShown());
		}
	}

	@Test
	public void profileEditIsSavedAndShownAtNextLogin() throws Exception {
		signedIn("mineprofile", "2");
		MainFragmentActivity centre = openFromHome();
		// User type "2" shows as 货主 with an approved review and 100 points in the profile
		// fragment.
		assertEquals("货主", text(centre, R.id.user_type));
		assertEquals("审核通过", text(centre, R.id.shenhe));
		assertEquals("100", ((TextView) inProfile(centre, R.id.jifen)).getText().toString());

		centre.findViewById(R.id.city).performClick();
		// Tapping city first opens a dialog, which its cancel button closes without making a
		// choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_canclesss).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		centre.findViewById(R.id.provice).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
		// Province item 1 is confirmed. The chosen names are read back from the screen rather than
		// assumed, and the toast must repeat them.
		wheels.findViewById(R.id.btn_confirm).performClick();
		String province = text(centre, R.id.provice);
		String city = text(centre, R.id.city);
		assertEquals("当前选中:" + province + "," + city, ShadowToast.getTextOfLatestToast());
		assertFalse(wheels.isShowing());

		inProfile(centre, R.id.icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
		pickImage(centre);
		// The avatar is picked from the gallery and uploaded in the background; the toast is the
		// only sign that the upload finished.
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) centre.findViewById(R.id.nick_name)).setText("小八");
		((EditText) centre.findViewById(R.id.tel)).setText("13800000008");
		((EditText) inProfile(centre, R.id.company_name)).setText("八方物流");
		((EditText) inProfile(centre, R.id.address_et)).setText("福田区八号");
		// queding saves the edited fields and closes the centre once the server answers 修改成功.
		centre.findViewById(R.id.queding).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(centre.isFinishing());

		// Logging in again through the app makes the next centre fill its fields from the server,
		// which shows the edits were stored.
		loginThroughApp("mineprofile", "secret1");
		MainFragmentActivity next = openFromHome();
		assertEquals("昵称： 小八", text(next, R.id.nicheng));
		assertEquals("电话： 13800000008", text(next, R.id.dianhua));
		assertEquals(province, text(next, R.id.provice));
		assertEquals(city, text(next, R.id.city));
		assertEquals("八方物流", ((TextView) inProfile(next, R.id.company_name)).getText().toString());
		assertEquals("福田区八号", ((TextView) inProfile(next, R.id.address_et)).getText().toString());
		// The uploaded avatar's server URL is kept in the preferences.
		assertTrue(prefs().getString("avatarUrl", "").contains("/uploads/"));
	}

	@Test
	public void logoutClearsTheSessionAndOpensLogin() throws Exception {
		signedIn("minelogout", "1");
		MainFragmentActivity centre = openFromHome();
		centre.findViewById(R.id.exit).performClick();
		// The logout dialog reuses its openCamera button as 确定 and hides the openPhones button.
		Button confirm = ShadowDialog.getLatestDialog().findViewById(R.id.openCamera);
		assertEquals("确定", confirm.getText().toString());
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).getVisibility());
		confirm.performClick();
		assertStarted(centre, LoginActivity.class);
		assertTrue(centre.isFinishing());
		// Logout clears the stored login flag and also signs out of DemoHXSDKHelper.
		assertFalse(prefs().getBoolean("LOGIN_STATER", false));
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
	}

	@Test
	public void logoutWhileTheNetworkIsDownStillLogsOut() throws Exception {
		signedIn("mineofflineLogout", "1");
		MainFragmentActivity centre = openFromHome();
		centre.findViewById(R.id.exit).performClick();
		// offline runs the block with the network down; logout must still reach the login screen
		// and clear the flag.
		offline(() -> {
			ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
			assertStarted(centre, LoginActivity.class);
		});
		assertFalse(prefs().getBoolean("LOGIN_STATER", false));
	}

	@Test
	public void aPictureThatCannotBeReadFailsItsUpload() throws Exception {
		signedIn("minepicture", "2");
		MainFragmentActivity centre = openFromHome();
		ShadowBitmapFactory.setAllowInvalidImageData(false); // bytes that are no picture decode to null, as on a phone
		inProfile(centre, R.id.icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
		pickImage(centre);
		// With bytes that cannot be decoded, the upload ends in 上传失败.
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void chatOpensTheChatHome() throws Exception {
		signedIn("minechat", "1");
		MainFragmentActivity centre = openFromHome();
		centre.findViewById(R.id.yuyinduijiang).performClick();
		// The chat screen is started asynchronously, so the test waits before taking the intent;
		// the chat home then shows the signed-in name.
		waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
		Intent chat = shadowOf(centre).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, chat).setup().get();
		assertEquals("当前用户: minechat", text(home, R.id.chat_home_user));
	}

	@Test
	public void changePasswordOpensFind() throws Exception {
		signedIn("minefind", "1");
		MainFragmentActivity centre = openFromHome();
		centre.findViewById(R.id.passwords).performClick();
		assertStarted(centre, FindActivity.class);
	}

	@Test
	public void backupProfileEditsNameAndAvatarThroughAmend() throws Exception {
		// signedIn returns the new user's id, which is used below to read the server record.
		String userNo = signedIn("mineamend", "1");
		MainFragmentActivity centre = openFromHome();
		// Looked up in the whole activity rather than through inProfile, so this reaches a jifen
		// view outside the profile fragment. It opens the backup profile panel once the looper
		// runs the fragment change.
		centre.findViewById(R.id.jifen).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("个人中心", text(centre, R.id.User_Title));
		assertEquals(userNo, text(centre, R.id.GRZL_ID));
		assertEquals("mineamend", text(centre, R.id.GRZL_nike_TV));

		centre.findViewById(R.id.GRZL_XG_Tv).performClick();
		// GRZL_XG_Tv starts AmendActivity for a result. The test builds it from that same intent,
		// and it opens prefilled with the user name.
		IntentForResult edit = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(AmendActivity.class.getName(), edit.intent.getComponent().getClassName());
		AmendActivity amend = Robolectric.buildActivity(AmendActivity.class, edit.intent).setup().get();
		assertEquals("mineamend", ((EditText) amend.findViewById(R.id.user_user)).getText().toString());

		amend.findViewById(R.id.my_head_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
		pickImage(amend);
		IntentForResult crop = shadowOf(amend).getNextStartedActivityForResult();
		// After the pick, Amend asks for a crop; the test answers with a 300x300 bitmap in the
		// "data" extra.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(amend).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Polls the server until the stored avatar points into /uploads/; a failed read counts as
		// not yet.
		waitFor(() -> {
			try {
				return userOnServer(userNo).getString("avatar").contains("/uploads/");
			} catch (Exception e) {
				return false;
			}
		});

		((EditText) amend.findViewById(R.id.user_user)).setText("八号");
		((EditText) amend.findViewById(R.id.user_phone)).setText("13900000008");
		amend.findViewById(R.id.female).performClick();
		// user_xxx submits the name, phone and sex, and Amend finishes once the server answers
		// 修改成功.
		amend.findViewById(R.id.user_xxx).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(amend.isFinishing());

		// The two activities were built separately, so the test hands Amend's result code and
		// intent to the centre itself before checking its fields.
		shadowOf(centre).receiveResult(edit.intent, shadowOf(amend).getResultCode(), shadowOf(amend).getResultIntent());
		assertEquals("八号", text(centre, R.id.GRZL_nike_TV));
		assertEquals("13900000008", text(centre, R.id.GRZL_SJ_TV));
		assertEquals("女", text(centre, R.id.GRZL_XB_TV));
		JSONObject stored = userOnServer(userNo);
		assertEquals("13900000008", stored.getString("mobile"));
		// Choosing female is stored on the server as sex "0".
		assertEquals("0", stored.getString("sex"));
	}
}
