/*
 * Drives the signing-list screen and the signing application screens against the stub server, end
 * to end through real activities. Each test seeds users directly over HTTP with approvedUser or
 * registerOnServer, signs in through the app, then walks Home to SignActivity and through the city
 * picker with openSign and pickCity. row finds a visible list row by username, and the tests check
 * its follow icons, follower count, paging and profile link. The later tests submit personal and
 * company applications and read the status on ApplyActivity after the server has decided. Toast
 * text is the main signal of when the app has finished, so several tests reset ShadowToast before
 * waiting for the same text again.
 */
package com.easemob.SouJiKj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.newapp.activity.Activity01;
import com.example.newapp.activity.HomeActivity;
import com.example.newstool.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric runs the real activities on the JVM with the main looper paused, which is why every
 * helper waits through waitFor.
 */
@RunWith(RobolectricTestRunner.class)
public class SignActivityTest extends ServerTestSupport {

	static final String API = "http://203.0.113.10/transportapi/nInterface.php?id=";

	/**
	 * Runs before every test, so each starts with the same version answer from the server whatever
	 * an earlier test set.
	 */
	@Before
	public void noUpdate() {
		server.setLatestVersion("1.0", "http://203.0.113.10/uploads/app/app_logistics.apk", "修复若干问题");
	}

	/** Registers a user whose signing application in the given city the operator approved; returns its id. */
	static String approvedUser(String username, String city) throws Exception {
		// User type "1", with the same password later used for the direct login below.
		registerOnServer(username, "secret1", "1");
		Map<String, String> login = new HashMap<String, String>();
		login.put("username", username);
		login.put("password", "secret1");
		// Logs in straight against the server without interfaceType to learn the new user's id
		// from data.id.
		String json = HttpUtil.postRequesta(API + "104", login);
		String id = new org.json.JSONObject(json).getJSONObject("data").getString("id");
		Map<String, String> apply = new HashMap<String, String>();
		apply.put("userid", id);
		apply.put("name", "测试" + username);
		apply.put("province", "广东");
		apply.put("city", city);
		// The application carries only province and city, and rows later show them joined, e.g. 广东
		// and 宁波 as "广东宁波".
		HttpUtil.postRequesta(API + "133", apply);
		// Decision 1 approves with no reason, so the user shows in that city's list from now on.
		server.decideSigning(id, 1, null);
		return id;
	}

	/** Home → 长期签约 (logged in) → SignActivity. */
	static SignActivity openSign() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_changqi).performClick();
		// Read without waiting, so the click must start SignActivity synchronously.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(SignActivity.class.getName(), started.getComponent().getClassName());
		SignActivity sign = Robolectric.buildActivity(SignActivity.class, started).setup().get();
		ListView list = sign.findViewById(R.id.Signlist_lv);
		// Ready once the list has an adapter or the app has reported that no users are signed.
		waitFor(() -> list.getAdapter() != null || "没有签约用户".equals(ShadowToast.getTextOfLatestToast()));
		return sign;
	}

	static SignActivity openSignList(String city) {
		return pickCity(openSign(), city);
	}

	/** 城市 → Activity01 → the city; waits for the list of that city, or for a toast if it has none. */
	static SignActivity pickCity(SignActivity sign, String city) {
		// The city label doubles as the button that opens the picker for a result.
		sign.findViewById(R.id.Signlist_City_tv).performClick();
		IntentForResult pick = shadowOf(sign).getNextStartedActivityForResult();
		assertEquals(Activity01.class.getName(), pick.intent.getComponent().getClassName());
		Activity01 picker = Robolectric.buildActivity(Activity01.class, pick.intent).setup().get();
		// Clicking the city makes the picker finish with its result, checked on the next line.
		shadowOf((ListView) picker.findViewById(R.id.CityList_lv)).clickFirstItemContainingText(city);
		assertTrue(picker.isFinishing());
		ListView list = sign.findViewById(R.id.Signlist_lv);
		// The current adapter and toast count are captured before delivering the result, so the
		// wait below only ends on a new adapter or a new toast, not on the state left by the
		// previous city.
		Object shown = list.getAdapter();
		int toasts = ShadowToast.shownToastCount();
		// Robolectric does not carry the picker's result back on its own, so it is handed to the
		// list screen here.
		shadowOf(sign).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals(city, text(sign, R.id.Signlist_City_tv));
		waitFor(() -> list.getAdapter() != shown || ShadowToast.shownToastCount() > toasts);
		return sign;
	}

	/** The list row showing the given user, once the list shows it. */
	static View row(SignActivity sign, String username) {
		ListView list = sign.findViewById(R.id.Signlist_lv);
		// A one-slot array, because the lambda cannot assign a local variable.
		View[] found = new View[1];
		waitFor(() -> {
			// Only rows currently laid out are searched, so a user scrolled off screen is not
			// found until the list moves; after ten seconds waitFor fails the test.
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView name = list.getChildAt(i).findViewById(R.id.Signlist_usem_tv);
				if (name != null && name.getText().toString().equals(username)) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searches the whole window, so the id must be unique on that screen.
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void signedUsersOfThePickedCityAreListedPageByPage() throws Exception {
		// Eleven users, 'a' to 'k', are enough to need a second page: 'k' is found at once, while
		// 'a' appears only after scrolling.
		for (char c = 'a'; c <= 'k'; c++) {
			approvedUser("sign_page_" + c, "宁波");
		}
		signedIn("sign_page_me", "2");
		SignActivity sign = openSignList("宁波");
		View row = row(sign, "sign_page_k");
		assertEquals("广东宁波", text(row, R.id.Signlist_City_tv));
		// A fresh user has no followers, and only the follow icon shows.
		assertEquals("0", text(row, R.id.Signlist_man_tv));
		SignActivity.ViewHolder holder = (SignActivity.ViewHolder) row.getTag();
		assertEquals(View.VISIBLE, holder.Attention1.getVisibility());
		assertEquals(View.GONE, holder.Attention2.getVisibility());

		ListView list = sign.findViewById(R.id.Signlist_lv);
		// Scrolling to position 10 reaches the end of the first page; the idle lets the scroll
		// handling post its request before waiting for the all-loaded toast.
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> "已加载所有数据".equals(ShadowToast.getTextOfLatestToast()));
		list.setSelection(11);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotNull(row(sign, "sign_page_a"));
		assertNotNull(row(pickCity(sign, "宁波"), "sign_page_k")); // a new city starts again at page 1
		pickCity(sign, "绵阳");
		assertEquals("没有签约用户", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followAndUnfollowSwapTheIcons() throws Exception {
		// A second city gives a row in the same list position to check that the follow state is
		// not carried over to another user.
		approvedUser("sign_follow_a", "东莞");
		approvedUser("sign_follow_c", "温州");
		signedIn("sign_follow_b", "2");
		SignActivity sign = openSignList("东莞");
		SignActivity.ViewHolder holder = (SignActivity.ViewHolder) row(sign, "sign_follow_a").getTag();

		holder.Attention1.performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, holder.Attention1.getVisibility());
		assertEquals(View.VISIBLE, holder.Attention2.getVisibility());
		View other = row(pickCity(sign, "温州"), "sign_follow_c"); // the first row of another city
		// The other city's row still shows the follow icon, so the swapped icons belonged to the
		// followed user only.
		assertEquals(View.VISIBLE, ((SignActivity.ViewHolder) other.getTag()).Attention1.getVisibility());
		View row = row(pickCity(sign, "东莞"), "sign_follow_a");
		// Coming back reloads from the server: one follower and the unfollow icon, so the follow
		// was stored there.
		assertEquals("1", text(row, R.id.Signlist_man_tv));
		holder = (SignActivity.ViewHolder) row.getTag();
		assertEquals(View.VISIBLE, holder.Attention2.getVisibility());

		holder.Attention2.performClick();
		waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, holder.Attention1.getVisibility());
		assertEquals(View.GONE, holder.Attention2.getVisibility());
	}

	@Test
	public void followsStayOnTheirRowsAndAnEmptyCityListsNone() throws Exception {
		approvedUser("sign_two_a", "武汉");
		approvedUser("sign_two_b", "武汉");
		signedIn("sign_two_me", "2");
		SignActivity sign = openSignList("武汉");
		((SignActivity.ViewHolder) row(sign, "sign_two_a").getTag()).Attention1.performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The latest toast already reads the success text, so it is cleared to make the next wait
		// depend on a fresh answer.
		ShadowToast.reset();
		((SignActivity.ViewHolder) row(sign, "sign_two_b").getTag()).Attention1.performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, ((SignActivity.ViewHolder) row(sign, "sign_two_a").getTag()).Attention2.getVisibility());
		pickCity(sign, "绵阳"); // no signed users there: none listed
		assertEquals(2, ((ListView) sign.findViewById(R.id.Signlist_lv)).getAdapter().getCount());
	}

	@Test
	public void aFailedRequestLetsTheDialogAndTheListGo() throws Exception {
		// Eleven users, so the list has a second page and a footer to ask for it.
		for (char c = 'a'; c <= 'k'; c++) {
			approvedUser("sign_fail_" + c, "成都");
		}
		signedIn("sign_fail_me", "2");
		SignActivity sign = openSignList("成都");
		ListView list = sign.findViewById(R.id.Signlist_lv);
		// The footer is the adapter's last item; getView with no recycled view returns that
		// footer's view.
		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		String down = "网络异常,请检查网络";
		// Every step inside runs with requests failing, and each waits for the network-error
		// toast.
		offline(() -> {
			((SignActivity.ViewHolder) row(sign, "sign_fail_k").getTag()).Attention1.performClick();
			waitFor(() -> down.equals(ShadowToast.getTextOfLatestToast()));
			// After a failed follow the progress dialog is no longer showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			ShadowToast.reset();
			footer.performClick();
			waitFor(() -> down.equals(ShadowToast.getTextOfLatestToast()));
			// A failed page load leaves the footer ready to be clicked again.
			assertEquals("加载更多", footer.getText().toString());
			ShadowToast.reset();
			// Opening a new list screen while offline fails its first load the same way and also
			// lets its dialog go.
			Robolectric.buildActivity(SignActivity.class).setup();
			waitFor(() -> down.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
		// Back online, the same footer retries the page that failed.
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() == 13); // the failed page 2 is asked again
	}

	@Test
	public void followingTwiceShowsTheServersRefusal() throws Exception {
		String a = approvedUser("sign_twice_a", "广州");
		String me = signedIn("sign_twice_b", "2");
		SignActivity sign = openSignList("广州");
		SignActivity.ViewHolder holder = (SignActivity.ViewHolder) row(sign, "sign_twice_a").getTag();
		Map<String, String> follow = new HashMap<String, String>();
		follow.put("to_user_id", me);
		follow.put("form_user_id", a);
		// Posts the follow straight to the server, so the app's row still shows the follow icon
		// when it is clicked next.
		HttpUtil.postRequesta(API + "130", follow); // followed meanwhile, e.g. from the follow list

		holder.Attention1.performClick();
		waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses, the row keeps the follow icon instead of swapping.
		assertEquals(View.VISIBLE, holder.Attention1.getVisibility());
	}

	@Test
	public void rowOpensTheUsersProfile() throws Exception {
		String a = approvedUser("sign_profile_a", "苏州");
		Map<String, String> avatar = new HashMap<String, String>();
		avatar.put("userid", a);
		// The avatar is sent as a base64 data URI built from an image in the app's resources.
		avatar.put("avatar", "data:image/png;base64," + Base64.getEncoder().encodeToString(
				Files.readAllBytes(Paths.get("src/main/res/drawable/sign05.png"))));
		HttpUtil.postRequesta(API + "107", avatar);
		signedIn("sign_profile_b", "2");
		SignActivity sign = openSignList("苏州");
		row(sign, "sign_profile_a").performClick();
		Intent started = shadowOf(sign).getNextStartedActivity();
		assertEquals(UserDataListActivity.class.getName(), started.getComponent().getClassName());

		UserDataListActivity profile = Robolectric.buildActivity(UserDataListActivity.class, started).setup().get();
		waitFor(() -> text(profile, R.id.userdata_name).length() > 0);
		assertEquals("姓名: 测试sign_profile_a", text(profile, R.id.userdata_name));
		// The profile shows the city from registration, 广东 and 深圳, not 苏州 where the user applied
		// to sign.
		assertEquals("城市: 广东深圳", text(profile, R.id.userdata_city));
		assertTrue(started.getStringExtra("avaUrl").startsWith("http://203.0.113.10/"));
		ImageView face = profile.findViewById(R.id.userdata_avatar);
		// The image arrives asynchronously from the URL passed in avaUrl, so its presence is
		// awaited.
		waitFor(() -> face.getDrawable() != null);
	}

	/** SignActivity 申请 → the dialog button with this label → the started screen. */
	static Intent applyMenu(SignActivity sign, String label) {
		sign.findViewById(R.id.Signlist_Apply_lay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only these three dialog buttons are searched; a label matching none clicks nothing, and
		// the next started intent is then null.
		for (int id : new int[] { R.id.openPhones, R.id.openCamera, R.id.cancel }) {
			TextView button = dialog.findViewById(id);
			if (button.getText().toString().equals(label)) {
				button.performClick();
			}
		}
		return shadowOf(sign).getNextStartedActivity();
	}

	static ApplyActivity myApplication(Intent started) {
		assertEquals(ApplyActivity.class.getName(), started.getComponent().getClassName());
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, started).setup().get();
		// The status text fills only after the server answers, so the screen is returned only once
		// it is set.
		waitFor(() -> text(apply, R.id.apply_way_tv).length() > 0);
		return apply;
	}

	@Test
	public void personalApplicationIsPendingInMySigning() throws Exception {
		// User type "1" uses the personal form here, while the company test below signs in as type
		// "2".
		signedIn("sign_person", "1");
		SignActivity sign = openSign();
		Intent started = applyMenu(sign, "个人申请");
		assertEquals(SignPerActivity.class.getName(), started.getComponent().getClassName());
		SignPerActivity form = Robolectric.buildActivity(SignPerActivity.class, started).setup().get();
		((EditText) form.findViewById(R.id.sign_name)).setText("张三");
		((EditText) form.findViewById(R.id.sign_mobile)).setText("13800000011");
		((EditText) form.findViewById(R.id.sign_card)).setText("440300199001011234");
		form.findViewById(R.id.sign_ok).performClick();
		// The form finishes only after a successful submit, which also raises the success toast
		// checked next.
		waitFor(form::isFinishing);
		assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

		ApplyActivity apply = myApplication(applyMenu(sign, "我的签约"));
		assertEquals("您的申请正在审核中", text(apply, R.id.apply_way_tv));
	}

	@Test
	public void approvedCompanyApplicationShowsItsDetails() throws Exception {
		String me = signedIn("sign_company", "2");
		SignActivity sign = openSign();
		Intent started = applyMenu(sign, "企业申请");
		assertEquals(SigncomActivity.class.getName(), started.getComponent().getClassName());
		SigncomActivity form = Robolectric.buildActivity(SigncomActivity.class, started).setup().get();
		((EditText) form.findViewById(R.id.sign_name)).setText("李四");
		((EditText) form.findViewById(R.id.sign_company)).setText("四海物流");
		((EditText) form.findViewById(R.id.sign_mobile)).setText("13800000012");
		((EditText) form.findViewById(R.id.sign_telphone)).setText("0755-1234567");
		((EditText) form.findViewById(R.id.sign_card)).setText("440300199001015678");
		((EditText) form.findViewById(R.id.sign_province)).setText("浙江");
		((EditText) form.findViewById(R.id.sign_city)).setText("杭州");
		((EditText) form.findViewById(R.id.sign_address)).setText("西湖区1号");
		form.findViewById(R.id.sign_ok).performClick();
		waitFor(form::isFinishing);
		// Approves the application just sent, so ApplyActivity shows the approved layout with the
		// form's details.
		server.decideSigning(me, 1, null);

		ApplyActivity apply = myApplication(applyMenu(sign, "我的签约"));
		assertEquals("您的申请已成功通过", text(apply, R.id.apply_way_tv));
		assertEquals(View.VISIBLE, apply.findViewById(R.id.apply_ok_lay).getVisibility());
		assertEquals("四海物流", text(apply, R.id.apply_comname_tv));
		assertEquals("0755-1234567", text(apply, R.id.apply_TEL_tv));
		assertEquals("浙江杭州西湖区1号", text(apply, R.id.apply_site_tv));
		// The user is now listed under the city typed into the form, not the city given at
		// registration.
		assertNotNull(row(openSignList("杭州"), "sign_company"));
	}

	@Test
	public void rejectedAndMissingApplications() throws Exception {
		String rejected = signedIn("sign_rejected", "1");
		// Decision 2 with a reason, set on the server without any form having been sent.
		server.decideSigning(rejected, 2, "资料不全");
		ApplyActivity apply = myApplication(new Intent().setClassName("com.easemob.SouJiKj",
				ApplyActivity.class.getName()).putExtra("userid", rejected));
		assertEquals("您的申请被驳回", text(apply, R.id.apply_way_tv));
		// The reason is awaited separately, since it may be filled after the status line.
		waitFor(() -> "资料不全".equals(text(apply, R.id.apply_issus_tv)));

		// This user never applies, so the status reports that no application exists.
		String none = signedIn("sign_none", "1");
		ApplyActivity empty = myApplication(new Intent().setClassName("com.easemob.SouJiKj",
				ApplyActivity.class.getName()).putExtra("userid", none));
		assertEquals("您还没有申请长期签约", text(empty, R.id.apply_way_tv));
	}
}
