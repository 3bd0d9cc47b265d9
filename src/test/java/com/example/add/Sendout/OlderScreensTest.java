/*
 * Starts screens directly with the extras their code reads: the backup login, the category forms
 * and Fabu03, a bidder profile, and two static pages. Each test checks what the screen shows, what
 * it starts next, and what reaches the server. form() builds the Bundle shared by the category
 * forms, in which userid and typeone are ints. Publishing goes from a category form to Fabu03
 * through the intent the form starts, and the test builds Fabu03 with that same intent.
 */
package com.example.add.Sendout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasazo.activity.x.MainFragmentActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.easemob.SouJiKj.wxapi.LoginActivity_backup;
import com.example.newapp.activity.BidActivity;
import com.example.newapp.activity.BidUser_GRXXActivity;
import com.example.newapp.activity.FalvFaguiActivity;
import com.example.newapp.activity.LongTermActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The older screens nothing routes to, each started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends ServerTestSupport {


	/**
	 * The backup layout shows its own user field and hides the main login's one. A good login
	 * stores the name in the "user" preferences, opens MainFragmentActivity and closes the login.
	 */
	@Test
	public void backupLoginOpensMemberCentre() throws Exception {
		registerOnServer("oldbackup", "secret1", "1");
		LoginActivity_backup login = Robolectric.buildActivity(LoginActivity_backup.class).setup().get();
		EditText user = login.findViewById(R.id.user);
		assertTrue(user.isShown());
		assertFalse(login.findViewById(R.id.login_username).isShown());
		user.setText("oldbackup");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainFragmentActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("oldbackup", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("name", ""));
	}

	/**
	 * All three icons are clicked and afterwards nothing is started, no alert is shown and the
	 * screen stays open.
	 */
	@Test
	public void thirdPartySignInEndsInNothing() {
		LoginActivity_backup login = Robolectric.buildActivity(LoginActivity_backup.class).setup().get();
		for (int id : new int[]{R.id.qq_img, R.id.weixin_img, R.id.xinlang_img}) login.findViewById(id).performClick();
		waitFor(() -> true);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(login.isFinishing());
	}

	/**
	 * The owner id is passed as the int userid with typeone 2. The title and length typed on the
	 * form reach the server through Fabu03.
	 */
	@Test
	public void categoryFormPublishesThroughFabu03() throws Exception {
		String owner = signedIn("oldpublish", "2");
		ZongheActivity form = Robolectric.buildActivity(ZongheActivity.class, form(ZongheActivity.class, owner, 2)).setup().get();
		((RadioButton) form.findViewById(R.id.zonghe_radio1)).setChecked(true);
		((EditText) form.findViewById(R.id.zonghe_biaotiET)).setText("十三号冰箱");
		((EditText) form.findViewById(R.id.zonghe_changduET)).setText("120");
		form.findViewById(R.id.zonghe_quedingbut).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();

		Fabu03Activity fabu = Robolectric.buildActivity(Fabu03Activity.class, next).setup().get();
		waitFor(() -> true);
		((EditText) fabu.findViewById(R.id.fabu03_xiangxi01ET)).setText("科技园1号");
		((EditText) fabu.findViewById(R.id.fabu03_xiangxi02ET)).setText("城东路2号");
		((RadioButton) fabu.findViewById(R.id.fabu03_rb02)).setChecked(true);
		// The phone field is only shown once the rb02 radio button is checked.
		assertTrue(fabu.findViewById(R.id.fabu03_dianhuaET).isShown());
		((EditText) fabu.findViewById(R.id.fabu03_huozhuET)).setText("十三货主");
		((EditText) fabu.findViewById(R.id.fabu03_dianhuaET)).setText("13912345678");
		fabu.findViewById(R.id.fabu03_queding).performClick();
		// String.valueOf turns a null title into "null", so a dialog without a title keeps the
		// wait going.
		waitFor(() -> "发布成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();

		List<Map<String, Object>> mine = (List<Map<String, Object>>) post(108, "user_id", owner, "biddstatus", "1").get("list");
		assertEquals(1, mine.size());
		assertEquals("十三号冰箱", mine.get(0).get("description"));
		assertEquals("北京", mine.get(0).get("collec_town_city"));
		Map<String, Object> stored = (Map<String, Object>) post(109, "delivery_id", (String) mine.get(0).get("delivery_id")).get("data");
		assertEquals("2", stored.get("category_id"));
		assertEquals("2", stored.get("subcategory_id"));
		assertEquals("13912345678", stored.get("cellphone"));
		// The length arrives on the server as a one-item list under "lenth".
		assertEquals(List.of("120"), stored.get("lenth"));

		// The dialog's positive button leads to the bid list with biddstatus "1".
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(fabu).peekNextStartedActivity() != null);
		Intent list = shadowOf(fabu).getNextStartedActivity();
		assertEquals(BidActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("1", list.getStringExtra("biddstatus"));
	}

	/**
	 * Each row holds a form class, its typeone and its confirm button. The confirm must start
	 * Fabu03 with the same typeone.
	 */
	@Test
	public void otherCategoryFormsOpenAndHandOnTheirCategory() {
		Object[][] forms = {{TihuActivity.class, 11, R.id.tihu_queding}, {TuoyunActivity.class, 10, R.id.tuoyun_queding},
				{ChuanActivity.class, 9, R.id.chuan_queding}, {DongwuActivity.class, 12, R.id.dongwu_queding},
				{MotuocheActivity.class, 5, R.id.motuo_queding}, {QitaActivity.class, 13, R.id.qita_queding},
				{QitacheActivity.class, 7, R.id.qitache_queding}};
		for (Object[] f : forms) {
			Class<? extends Activity> type = (Class<? extends Activity>) f[0];
			Activity form = Robolectric.buildActivity(type, form(type, "5", (Integer) f[1])).setup().get();
			form.findViewById((Integer) f[2]).performClick();
			Intent next = shadowOf(form).getNextStartedActivity();
			assertEquals(type.getSimpleName(), Fabu03Activity.class.getName(), next.getComponent().getClassName());
			// getInt returns an int, which is boxed and compared with the Integer from the table.
			assertEquals(type.getSimpleName(), f[1], next.getExtras().getInt("typeone"));
		}
	}

	@Test
	public void fabu03ChecksTheFormAndEndsItsDialog() throws Exception {
		Intent it = form(Fabu03Activity.class, "5", 2).putExtra("img", new String[]{""}).putExtra("video", new String[]{""});
		Fabu03Activity fabu = Robolectric.buildActivity(Fabu03Activity.class, it).setup().get();
		// The second spinner's choice decides what fabu03_chengshi04 offers, which the assertion
		// below reads.
		Spinner from = fabu.findViewById(R.id.fabu03_chengshi01), to = fabu.findViewById(R.id.fabu03_chengshi03);
		from.setSelection(16);
		to.setSelection(26);
		waitFor(() -> true);
		assertEquals("湖北省", from.getSelectedItem());
		assertEquals("西宁", ((Spinner) fabu.findViewById(R.id.fabu03_chengshi04)).getSelectedItem());

		((RadioButton) fabu.findViewById(R.id.fabu03_rb02)).setChecked(true);
		((EditText) fabu.findViewById(R.id.fabu03_dianhuaET)).setText("13912345678");
		// Without addresses the tap must leave no dialog showing and raise the fill-in toast
		// instead.
		assertFalse(confirm(fabu).isShowing());
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

		((EditText) fabu.findViewById(R.id.fabu03_xiangxi01ET)).setText("科技园1号");
		((EditText) fabu.findViewById(R.id.fabu03_xiangxi02ET)).setText("城东路2号");
		Dialog refused = confirm(fabu); // nobody is signed in: the server answers 400
		waitFor(() -> !refused.isShowing());
		assertEquals("发布失败", ShadowToast.getTextOfLatestToast());

		offline(() -> {
			Dialog unreachable = confirm(fabu);
			waitFor(() -> !unreachable.isShowing());
		});
	}

	/**
	 * Row layout: form, its checkbox, picture button, confirm button, and the ifrun value
	 * expected, or null when none is sent. Every box is clicked twice so it ends unchanged, and
	 * the picker is cancelled, so what is sent has to be the form's own defaults.
	 */
	@Test
	public void categoryFormsSendWhatTheyShow() {
		Object[][] forms = {{TihuActivity.class, R.id.tihu_checkBox, R.id.tihu_tupianBut, R.id.tihu_queding, null},
				{DongwuActivity.class, R.id.dongwu_checkbox, R.id.dongwu_tupianBut, R.id.dongwu_queding, "1"},
				{ZongheActivity.class, R.id.zonghe_CheckBox, R.id.zonghe_tupianBut, R.id.zonghe_quedingbut, null},
				{TuoyunActivity.class, R.id.tuoyun_checkbox, R.id.tuoyun_tupianBut, R.id.tuoyun_queding, null},
				{QitacheActivity.class, R.id.qitache_checbox, R.id.qitache_tupianBut, R.id.qitache_queding, "0"},
				{QitaActivity.class, R.id.qita_checkBox, R.id.qita_tupianBut, R.id.qita_queding, null},
				{MotuocheActivity.class, R.id.checkBox1, R.id.motuo_tupianBut, R.id.motuo_queding, "0"}};
		for (Object[] f : forms) {
			Class<? extends Activity> type = (Class<? extends Activity>) f[0];
			String name = type.getSimpleName();
			Activity form = Robolectric.buildActivity(type, form(type, "5", 3)).setup().get();
			// Motuoche sends ifrun "0" even before anything is touched.
			if (type == MotuocheActivity.class) {
				form.findViewById(R.id.motuo_queding).performClick();
				assertArrayEquals(new String[]{"0"}, shadowOf(form).getNextStartedActivity().getStringArrayExtra("ifrun"));
			}
			form.findViewById((Integer) f[2]).performClick(); // the picker, left with back
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
			// Qitache has two boxes, and both are toggled.
			for (int box : type == QitacheActivity.class ? new int[]{(Integer) f[1], R.id.qitache_checkBox} : new int[]{(Integer) f[1]}) {
				form.findViewById(box).performClick(); // checked, then unchecked
				form.findViewById(box).performClick();
			}
			if (type == DongwuActivity.class) ((Spinner) form.findViewById(R.id.dongwu_shifou)).setSelection(1);
			waitFor(() -> true);
			form.findViewById((Integer) f[3]).performClick();
			Bundle sent = shadowOf(form).getNextStartedActivity().getExtras();
			assertArrayEquals(name, f[4] == null ? null : new String[]{(String) f[4]}, sent.getStringArray("ifrun"));
			// Motuoche is not checked for number or units.
			if (type == MotuocheActivity.class) continue;
			assertArrayEquals(name, new String[]{"1"}, sent.getStringArray("number"));
			assertArrayEquals(name, new String[]{"厘米"}, sent.getStringArray("lengthunit"));
			assertArrayEquals(name, new String[]{"公斤"}, sent.getStringArray("weightunit"));
		}
	}

	/**
	 * The quote is created and then read back through 115 to get its quote_id. The profile shows
	 * the driver's name, price, email and id from those extras.
	 */
	@Test
	public void bidderProfileShowsTheQuote() throws Exception {
		String owner = user("oldgrxxOwner", "2"), driver = user("oldgrxxDriver", "1");
		String goods = (String) post(800, "titleStr", "十三号货", "pickupCity", "深圳市", "deliveryCity", "长沙市",
				"cellphone", "13912345678", "user_id", owner).get("id");
		assertEquals(200.0, post(852, "goods_id", goods, "user_id", driver, "goods_price", "3000").get("status"));
		Map<String, Object> quote = ((List<Map<String, Object>>) post(115, "delivery_id", goods).get("list")).get(0);

		Intent it = new Intent(RuntimeEnvironment.getApplication(), BidUser_GRXXActivity.class)
				.putExtra("orderid", (String) quote.get("quote_id")).putExtra("goodsid", goods).putExtra("userid", driver);
		BidUser_GRXXActivity profile = Robolectric.buildActivity(BidUser_GRXXActivity.class, it).setup().get();
		waitFor(() -> !text(profile, R.id.BidUserName_tv).isEmpty());
		assertEquals("测试oldgrxxDriver", text(profile, R.id.BidUserName_tv));
		assertEquals("3000", text(profile, R.id.BidMoney_tv));
		assertEquals("oldgrxxDriver@example.com", text(profile, R.id.UserEmail_tv));
		assertEquals(driver, text(profile, R.id.BidUser_ID));
		profile.findViewById(R.id.BidUserBack).performClick();
		assertTrue(profile.isFinishing());
	}

	@Test
	public void longTermAndLegalTextOpen() {
		LongTermActivity longTerm = Robolectric.buildActivity(LongTermActivity.class).setup().get();
		assertEquals("关注数：", text(longTerm, R.id.Guanzhu_tv));
		FalvFaguiActivity legal = Robolectric.buildActivity(FalvFaguiActivity.class).setup().get();
		// The legal page's first child under the content view holds the text, which has to start
		// with its title.
		View page = ((android.view.ViewGroup) legal.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) ((android.view.ViewGroup) page).getChildAt(0)).getText().toString().startsWith("法律法规"));
	}

	/** The extras the category forms read: int userid and typeone. */
	private static Intent form(Class<?> type, String userid, int typeone) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), type);
		Bundle b = new Bundle();
		// parseInt throws NumberFormatException for a non-numeric id, so the userid passed in must
		// be made of digits.
		b.putInt("userid", Integer.parseInt(userid));
		b.putInt("typeone", typeone);
		return it.putExtras(b);
	}

	/** Taps Fabu03's confirm and returns the progress dialog it shows. */
	private static Dialog confirm(Fabu03Activity fabu) {
		fabu.findViewById(R.id.fabu03_queding).performClick();
		// getLatestDialog returns the most recently shown dialog. That is the one this tap opened
		// only if the tap opened a dialog.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Registers with "secret1", then logs in over HTTP only to read the new user's id from the
	 * answer.
	 */
	private static String user(String name, String type) throws Exception {
		registerOnServer(name, "secret1", type);
		return (String) ((Map) post(104, "interfaceType", "1", "username", name, "password", "secret1").get("data")).get("id");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
