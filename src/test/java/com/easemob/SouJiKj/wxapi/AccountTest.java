/*
 * Drives the account screens end to end: registration for both user types, login, password reset,
 * and the failure paths. The screens talk to a running server. The helpers chain one screen to the
 * next by taking the intent the current activity started and building that activity with it.
 * pickImage answers the photo chooser with a generated picture, and offline runs a step with the
 * network switched off and restores it afterwards. Assertions read Robolectric's latest toast and
 * dialog, so each check has to follow the action that produced it.
 */
package com.easemob.SouJiKj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import com.easemob.SouJiKj.FindActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.example.newapp.activity.BidActivity;
import com.example.newapp.activity.RegistActivity;
import com.example.newapp.activity.VehicleActivity;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestSupport {

	/**
	 * Covers the full car-owner path: role choice, then the form, then six document uploads, then
	 * login on the server.
	 */
	@Test
	public void carOwnerRegistersWithSixDocuments() throws Exception {
		RegistActivity form = registrationForm(R.id.i_am_car);
		fillForm(form, "acctcar", "车主甲", "pw1", "pw1", "粤B12345");
		form.findViewById(R.id.next).performClick();
		CarRegistUploadZJ upload = next(form, CarRegistUploadZJ.class);

		// The tile order matters. Index 0 and index 5 are where the test checks that ok is
		// refused.
		int[] tiles = {R.id.xingshizheng_upload, R.id.jiashizheng_upload, R.id.shenfenzheng1_upload,
				R.id.shenfenzheng2_upload, R.id.yunyinzheng_upload, R.id.baoxianzheng_upload};
		// mymaps is read by reflection. The test counts its entries to know when each upload has
		// been filed.
		Map<?, ?> urls = (Map<?, ?>) field(upload, "mymaps");
		for (int i = 0; i < tiles.length; i++) {
			// The refusal names the first missing document. Before tile 0 nothing is uploaded, so
			// the first tile's message appears. Before tile 5 only the last tile is missing, so
			// its message appears.
			if (i == 0 || i == 5) {
				upload.findViewById(R.id.ok).performClick();
				assertEquals(i == 0 ? "请上传行驶证" : "请上传保险证", ShadowToast.getTextOfLatestToast());
			}
			upload.findViewById(tiles[i]).performClick();
			pickImage(upload);
			// the screen files each URL under its tile just after the toast: wait for it before the next tile
			int uploaded = i + 1;
			// A captured local must be effectively final, and i is not, which is why the copy
			// uploaded is compared.
			waitFor(() -> urls.size() == uploaded);
			assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		}
		upload.findViewById(R.id.ok).performClick();
		// peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
		// below still finds it.
		waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(upload).getNextStartedActivity().getComponent().getClassName());

		Map<?, ?> data = loginOnServer("acctcar", "pw1");
		assertEquals("1", data.get("user_type"));
		assertEquals("车主甲", data.get("full_name"));
		// A read that does not return -1 shows the last uploaded file can be fetched back from its
		// URL.
		assertTrue(HttpUtil.getDwonload((String) urls.get("baoxianzheng")).read() >= 0);
	}

	/**
	 * The goods owner has a single upload tile, so the test waits for the success toast rather
	 * than a map size. The finishing screen then marks the end of registration.
	 */
	@Test
	public void goodsOwnerRegistersWithLicence() throws Exception {
		RegistActivity form = registrationForm(R.id.i_am_goods);
		fillForm(form, "acctgoods", "货主乙", "pw2", "pw2", "");
		form.findViewById(R.id.next).performClick();
		GoodsRegistUploadZJ upload = next(form, GoodsRegistUploadZJ.class);

		upload.findViewById(R.id.upload).performClick();
		pickImage(upload);
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		upload.findViewById(R.id.ok).performClick();
		waitFor(upload::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(upload).getNextStartedActivity().getComponent().getClassName());

		Map<?, ?> data = loginOnServer("acctgoods", "pw2");
		assertEquals("2", data.get("user_type"));
		assertEquals("货主乙", data.get("full_name"));
	}

	/**
	 * The stored user type chooses the next screen: type "1" leads to BidActivity with its extras,
	 * and type "2" leads to VehicleActivity.
	 */
	@Test
	public void logInStoresTheUserAndOpensTheScreenOfItsType() throws Exception {
		registerOnServer("acctlogin", "secret1", "1");
		Intent next = loginThroughApp("acctlogin", "secret1");
		assertEquals(BidActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("biddstatus"));
		assertEquals("深圳", next.getStringExtra("city"));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
		assertTrue(prefs.getBoolean("LOGIN_STATER", false));
		assertEquals("acctlogin", prefs.getString("name", null));
		assertEquals("1", prefs.getString("user_type", null));
		// This shows that login also signs in through DemoHXSDKHelper.
		assertTrue(DemoHXSDKHelper.getInstance().isLogined());

		registerOnServer("acctlogin2", "secret2", "2");
		assertEquals(VehicleActivity.class.getName(),
				loginThroughApp("acctlogin2", "secret2").getComponent().getClassName());
	}

	/**
	 * The passwords typed for the unknown user stay in their fields, so the second attempt only
	 * changes the name.
	 */
	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		registerOnServer("acctfind", "old", "2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.update_tv).performClick();
		FindActivity find = next(login, FindActivity.class);

		type(find, R.id.find_username, "acctnobody");
		type(find, R.id.find_password, "new1");
		type(find, R.id.find_password2, "new1");
		find.findViewById(R.id.find_ok).performClick();
		// An unknown name is refused with a toast and the screen stays open for a retry.
		waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

		type(find, R.id.find_username, "acctfind");
		find.findViewById(R.id.find_ok).performClick();
		waitFor(find::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", loginOnServer("acctfind", "new1").get("user_type"));
	}

	/**
	 * Each fillForm overwrites every field. Each round therefore breaks exactly one rule and shows
	 * the checks run in the order name, then plate, then matching passwords. The screen is built
	 * with user_type "1" so that the plate is required.
	 */
	@Test
	public void formShowsTheFirstFailingCheck() {
		RegistActivity form = Robolectric.buildActivity(RegistActivity.class,
				new Intent().putExtra("user_type", "1")).setup().get();
		fillForm(form, "acctcheck", "", "pw", "pw", "粤B1");
		form.findViewById(R.id.next).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		fillForm(form, "acctcheck", "丙", "pw", "pw", "");
		form.findViewById(R.id.next).performClick();
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());

		fillForm(form, "acctcheck", "丙", "pw", "pw2", "粤B1");
		form.findViewById(R.id.next).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// No check passed, so nothing was started.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	/**
	 * The upload screen is built directly with the extras the form would pass, which isolates the
	 * server's refusal of a name that already exists.
	 */
	@Test
	public void aSecondRegistrationOfTheSameNameIsRefused() throws Exception {
		registerOnServer("acctdup", "pw", "2");
		Intent intent = new Intent().putExtra("full_name", "丁").putExtra("username", "acctdup")
				.putExtra("password", "pw").putExtra("city", "深圳");
		GoodsRegistUploadZJ upload = Robolectric.buildActivity(GoodsRegistUploadZJ.class, intent).setup().get();
		upload.findViewById(R.id.ok).performClick();
		waitFor(() -> "此号码已注册过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(upload).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsADialog() throws Exception {
		registerOnServer("acctwrong", "right", "1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, "acctwrong");
		type(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login_button).performClick();
		// the login progress (a ProgressDialog) is an AlertDialog too: wait for the one after it
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户名或密码错误", shadowOf(dialog).getMessage().toString());
		// Every other shown dialog, including the login progress, must have been closed, leaving
		// only the error dialog open.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertTrue(shown == dialog || !shown.isShowing());
		}
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Checks that concurrent uploads land under their own tiles, that a failed tile stays missing,
	 * and that the final registration reports a network failure.
	 */
	@Test
	public void eachDocumentKeepsItsOwnUploadAndAFailedOneIsAskedAgain() throws Exception {
		CarRegistUploadZJ upload = Robolectric.buildActivity(CarRegistUploadZJ.class,
				new Intent().putExtra("username", "acctdocs").putExtra("password", "pw")).setup().get();
		Map<?, ?> urls = (Map<?, ?>) field(upload, "mymaps");
		// This first tile fails with the network down, so it never gets an entry in mymaps.
		offline(() -> pick(upload, R.id.xingshizheng_upload), "上传失败");
		// both uploads are under way (the server held) before either answers
		synchronized (server) {
			pick(upload, R.id.jiashizheng_upload);
			pick(upload, R.id.shenfenzheng1_upload);
		}
		waitFor(() -> urls.size() == 2);
		// Different URLs show that each answer went to the tile that asked for it, even though
		// both requests were open together.
		assertNotEquals(urls.get("jiashizheng"), urls.get("shenfenzheng1"));
		for (int tile : new int[] {R.id.shenfenzheng2_upload, R.id.yunyinzheng_upload, R.id.baoxianzheng_upload}) {
			// The target is read before the pick, so it stays fixed while the upload runs.
			// Starting from 2 entries the targets are 3, 4 and then 5.
			int uploaded = urls.size() + 1;
			pick(upload, tile);
			waitFor(() -> urls.size() == uploaded);
		}
		upload.findViewById(R.id.ok).performClick();
		// Only the failed first tile is missing, so the refusal names it.
		assertEquals("请上传行驶证", ShadowToast.getTextOfLatestToast());

		pick(upload, R.id.xingshizheng_upload);
		waitFor(() -> urls.size() == 6);
		offline(() -> upload.findViewById(R.id.ok).performClick(), "注册失败，请重试");
	}

	/**
	 * Each of the three screens has to report a network failure with its own toast and not be left
	 * hanging.
	 */
	@Test
	public void withoutANetworkLoginAndRegistrationSaySo() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, "acctoff");
		type(login, R.id.login_password, "pw");
		offline(() -> login.findViewById(R.id.login_button).performClick(), "登录失败，请重试");
		// No dialog, such as the login progress, may still be showing after the failure.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}

		LoginActivity_backup backup = Robolectric.buildActivity(LoginActivity_backup.class).setup().get();
		type(backup, R.id.user, "acctoff");
		type(backup, R.id.password, "pw");
		offline(() -> backup.findViewById(R.id.login).performClick(), "登录失败，请重试");

		GoodsRegistUploadZJ goods = Robolectric.buildActivity(GoodsRegistUploadZJ.class,
				new Intent().putExtra("username", "acctoff").putExtra("password", "pw")).setup().get();
		offline(() -> goods.findViewById(R.id.ok).performClick(), "注册失败，请重试");
	}

	/**
	 * A Runnable that may throw checked exceptions, so lambdas that call pick or other throwing
	 * helpers fit.
	 */
	private interface Step {
		void run() throws Exception;
	}

	/** Takes the step with the network down (the proxy at a closed port) and waits for the toast. */
	private static void offline(Step step, String toast) throws Exception {
		// Clearing toasts first stops an earlier toast with the same text from satisfying the wait
		// at once.
		ShadowToast.reset();
		network(false);
		try {
			step.run();
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The finally block brings the network back even when the step or the wait throws, so
			// a failure here leaves later tests online.
			network(true);
		}
	}

	private static void pick(Activity upload, int tile) throws Exception {
		// The tile click opens the photo dialog that pickImage then answers.
		upload.findViewById(tile).performClick();
		pickImage(upload);
	}

	/** LoginActivity → 注册 → SelectCarOrGoods → the role chosen → the registration form. */
	private static RegistActivity registrationForm(int role) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_create).performClick();
		SelectCarOrGoods select = next(login, SelectCarOrGoods.class);
		select.findViewById(role).performClick();
		return next(select, RegistActivity.class);
	}

	/**
	 * The tel argument fills the username field. The verification code and the address are fixed.
	 * Every field is set on each call, so no earlier value carries over.
	 */
	private static void fillForm(Activity form, String tel, String name, String pw, String pw2, String plate) {
		type(form, R.id.input_name, name);
		type(form, R.id.input_tel, tel);
		type(form, R.id.input_verification, "1234");
		type(form, R.id.password, pw);
		type(form, R.id.password_again, pw2);
		type(form, R.id.car_number, plate);
		type(form, R.id.address, "南山区科技园1号");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * This consumes the started intent. If nothing was started the intent is null and getComponent
	 * throws. Building the target with that exact intent passes its extras on.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 从相册选择 in the photo dialog, answered with a picture of our own. */
	private static void pickImage(Activity activity) throws Exception {
		// The latest dialog has to be the chooser that the preceding tile click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40×30 blank RGB image is written to a temporary file. Its file Uri is returned as the
		// pick result, as if the gallery had answered.
		File png = File.createTempFile("acctpick", ".png");
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	/**
	 * Logs in over HTTP without any screen and returns the "data" object of the JSON answer, so
	 * the test can read what the server stored.
	 */
	private static Map<?, ?> loginOnServer(String username, String password) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("interfaceType", "1");
		map.put("username", username);
		map.put("password", password);
		String json = HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=104", map);
		// Gson turns JSON objects into maps. The callers compare the fields that are strings in
		// the JSON, such as user_type, with string values.
		return (Map<?, ?>) new Gson().fromJson(json, Map.class).get("data");
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones,
	 * and throws NoSuchFieldException otherwise. The value returned is the object the field holds
	 * at that moment.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
