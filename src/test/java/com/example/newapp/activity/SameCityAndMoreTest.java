/*
 * Runs Robolectric UI tests for the same-city car-source lists and the pages reached from the
 * "more" button, against the shared StubServer from ServerTestSupport. setUp snapshots the
 * server's private version data and the static HomeActivity.city, and restore writes both back
 * along with network access, so each test can change them freely. Tests seed car sources over HTTP
 * with publish, then walk the screens by following each started Intent through next. They check
 * results in three places: list rows built from the adapter, the last dialog or toast, and the
 * server's recorded submissions, which stored reads by reflection.
 */
package com.example.newapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.SouJiKj.IndexActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.easemob.SouJiKj.ServiceActivity;
import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SameCityAndMoreTest extends ServerTestSupport {

	/**
	 * Used as app_url whenever a test offers a new version, so the download step has a file to
	 * fetch.
	 */
	private static final String APK = "http://203.0.113.10/uploads/app/app_logistics.apk";
	/**
	 * HomeActivity.city is static and category overwrites it, so the value seen before each test
	 * is kept here and put back in restore; otherwise it would leak into later tests.
	 */
	private String locatedCity;
	/**
	 * Taken before setUp changes the version, so restore can write back the version, app_url and
	 * message the server started with.
	 */
	private Properties latest;

	@Before
	public void setUp() throws Exception {
		// The data field is private, so it is read by reflection; cloning the Properties table
		// means later setLatestVersion calls do not change the snapshot.
		Field data = StubServer.class.getDeclaredField("data");
		data.setAccessible(true);
		latest = (Properties) ((Properties) data.get(server)).clone();
		// Starting every test at version "1.0" lets an update check report "当前为最新版本", as
		// moreChecksForANewVersion asserts before it raises the version to "2.0".
		server.setLatestVersion("1.0", APK, "修复若干问题");
		locatedCity = HomeActivity.city;
	}

	@After
	public void restore() {
		HomeActivity.city = locatedCity;
		// Turns the network back on in case a test ended while offline, as
		// failedUpdateStepsEndTheirDialogs does between its steps.
		network(true);
		server.setLatestVersion(latest.getProperty("version"), latest.getProperty("app_url"),
				latest.getProperty("message"));
	}

	/** Home → one of its buttons → the screen it starts. */
	private static <T extends Activity> T fromHome(int button, Class<T> screen) {
		// setup() runs the create, start and resume lifecycle, so the buttons are inflated and
		// clickable.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(button).performClick();
		return next(home, screen);
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the Intent from the queue, so each call sees the next
		// screen started; building the target from that same Intent passes its extras along.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** A same-city car source created as PublishActivity posts it (id 402). */
	private static void publish(String city, String typeid, String depart, String phone) throws Exception {
		// Keys match what PublishActivity posts; userid stays empty because these sources belong
		// to no signed-in user.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", "");
		// The plate comes from the last five digits of the phone, so "13812000003" gives "粤B00003"
		// and every seeded source has its own plate.
		map.put("carno", "粤B" + phone.substring(phone.length() - 5));
		map.put("depart", depart);
		// The destination is the departure plus "西站", which is why the first test expects
		// "福田20西站".
		map.put("purpose", depart + "西站");
		map.put("phone", phone);
		map.put("typeid", typeid);
		map.put("city", city);
		map.put("carhost", "车主" + depart);
		map.put("cardescribe", "可拼车");
		HttpUtil.postRequesta(IConstants.PUBLISGH_PUBLISH, map);
	}

	/** Home → 同城 → a category, in the given located city; returns the list screen once loaded. */
	private static SameCityCarscActivity category(String city, int tile) {
		SameCityActivity sameCity = fromHome(R.id.home_tongchengID, SameCityActivity.class);
		// The city is set after the 同城 screen is up and just before the tile click, so the list
		// screen started by that click runs with it.
		HomeActivity.city = city;
		sameCity.findViewById(tile).performClick();
		SameCityCarscActivity list = next(sameCity, SameCityCarscActivity.class);
		// Each list has two extra adapter rows, with data at positions 1 to n, so a count above 2
		// means at least one source has loaded; the empty layout covers categories with none.
		waitFor(() -> list.findViewById(R.id.Same_No_lay).getVisibility() == View.VISIBLE
				|| ((ListView) list.findViewById(R.id.sanmecity_list)).getCount() > 2);
		return list;
	}

	private static String rowText(ListView list, int position, int id) {
		// Passing a null convertView builds a fresh row from the adapter, so the text read is what
		// the adapter sets for that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The DialogActivity message shown last. */
	private static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no dialog has been shown or it has no TextView message, which lets
		// tests assert that no result dialog appeared.
		View message = d == null ? null : d.findViewById(R.id.message);
		return message instanceof TextView ? ((TextView) message).getText().toString() : null;
	}

	/** The AlertDialog shown last once it has the given title. */
	private static AlertDialog alertTitled(String title) {
		// String.valueOf turns a null title into "null", so a dialog without a title keeps the
		// wait going and does not throw.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks the views in turn on an idle main looper, waits until a worker's reply is queued there, runs it. */
	private static void clickAndAwaitReply(View... views) throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs everything already queued, so the check below only sees a message posted after the
		// clicks.
		main.idle();
		for (View v : views) {
			v.performClick();
		}
		// The reply comes from a worker thread; the main looper stays idle until it is posted, so
		// this polls every 20 ms and fails after 10 s.
		for (long end = System.currentTimeMillis() + 10000; main.isIdle();) {
			assertTrue("no reply in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// Runs the reply only now, after every view was clicked, so a back click has already
		// closed the screen when the reply is handled.
		main.idle();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> stored(String kind, String key, String value) throws Exception {
		Field f = StubServer.class.getDeclaredField("feedback");
		f.setAccessible(true);
		// Walks the server's recorded submissions under the server object's lock and returns the
		// first one with the given kind whose key field equals value, or null, which
		// formsStopAtTheirFirstMissingField relies on.
		synchronized (server) {
			for (Map<String, String> m : (List<Map<String, String>>) f.get(server)) {
				if (kind.equals(m.get("kind")) && value.equals(m.get(key))) {
					return m;
				}
			}
		}
		return null;
	}

	@Test
	public void sameCityListsTheCategorysCarSourcesOfTheCityPaged() throws Exception {
		// One source in the same city but another type and one in another city act as noise; only
		// the eleven 福田10 to 福田20 sources match.
		publish("十二甲市", "3", "南山", "13812000003");
		publish("十二乙市", "2", "宝安", "13812000004");
		// i runs from 10 to 20, giving 11-digit phones 13812000010 to 13812000020 and distinct
		// plates.
		for (int i = 10; i <= 20; i++) {
			publish("十二甲市", "2", "福田" + i, "138120000" + i);
		}

		ListView list = category("十二甲", R.id.samecity_jb).findViewById(R.id.sanmecity_list);
		// The first page holds ten of the eleven matches, newest first, so 福田20 is at row 1 and
		// 福田10 is left for the second page.
		assertEquals(10, list.getCount() - 2);
		assertEquals("福田20", rowText(list, 1, R.id.city_cd));
		assertEquals("福田20西站", rowText(list, 1, R.id.city_md));
		assertTrue(rowText(list, 1, R.id.city_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// Scrolling to the last position and letting 500 ms of main-looper time pass triggers the
		// screen's load-more, which adds 福田10 at row 11.
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> list.getCount() - 2 == 11);
		assertEquals("福田10", rowText(list, 11, R.id.city_cd));
	}

	@Test
	public void aCategoryWithoutCarSourcesShowsTheEmptyMessage() {
		SameCityCarscActivity list = category("十二丙", R.id.samecity_djb);
		assertEquals(View.VISIBLE, list.findViewById(R.id.Same_No_lay).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.Same_Yes_lay).getVisibility());
	}

	@Test
	public void aCarSourceShowsItsFieldsAndCallsItsOwner() throws Exception {
		publish("十二丁市", "1", "龙华", "13812000005");
		SameCityCarscActivity screen = category("十二丁", R.id.samecity_releti);
		ListView list = screen.findViewById(R.id.sanmecity_list);
		// Position 1 is the first data row, the only seeded source for this city and category.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

		CitycarscActivity detail = next(screen, CitycarscActivity.class);
		assertEquals("龙华", ((TextView) detail.findViewById(R.id.cars_cd)).getText().toString());
		assertEquals("车主龙华", ((TextView) detail.findViewById(R.id.cars_name)).getText().toString());
		assertEquals("13812000005", ((TextView) detail.findViewById(R.id.cars_phone)).getText().toString());
		// The call button opens a dialog that shows the owner's phone; its positive button starts
		// an ACTION_CALL Intent for that number.
		detail.findViewById(R.id.cars_dd).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("电话通讯", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("13812000005", dialogMessage());
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13812000005", call.getDataString());
	}

	@Test
	public void aFailedLoadMoreIsTriedAgainAndAnEmptyLastPageKeepsTheList() throws Exception {
		// Twenty sources, 罗湖10 to 罗湖29, fill exactly two pages of ten, so a third load returns an
		// empty page.
		for (int i = 10; i < 30; i++) {
			publish("廿七甲市", "4", "罗湖" + i, "138270000" + i);
		}
		SameCityCarscActivity screen = category("廿七甲", R.id.samecity_djb);
		ListView list = screen.findViewById(R.id.sanmecity_list);
		// Clicking the last adapter position (the footer) asks for the next page; while offline
		// this only shows the network toast, and the same click after the network returns loads
		// page two.
		offline(() -> {
			list.performItemClick(null, list.getCount() - 1, 0);
			waitFor(() -> "网络异常,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		});
		list.performItemClick(null, list.getCount() - 1, 0);
		waitFor(() -> list.getCount() - 2 == 20);
		assertEquals("罗湖10", rowText(list, 20, R.id.city_cd));

		// The third page is empty: the footer text changes to "已加载全部" while the twenty rows and
		// the list layout stay.
		list.performItemClick(null, list.getCount() - 1, 0);
		waitFor(() -> "已加载全部".equals(((TextView) list.getAdapter().getView(21, null, list)).getText().toString()));
		assertEquals(20, list.getCount() - 2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.Same_Yes_lay).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.Same_No_lay).getVisibility());
	}

	@Test
	public void morePageOpensFromHomeAndClosesItsScreens() {
		MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
		more.findViewById(R.id.more_opinion).performClick();
		OponionActivity opinion = next(more, OponionActivity.class);
		opinion.findViewById(R.id.oponion_back).performClick();
		assertTrue(opinion.isFinishing());
		more.findViewById(R.id.more_back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void offeringMyVehicleIsStored() throws Exception {
		MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
		more.findViewById(R.id.more_have).performClick();
		YoucheActivity youche = next(more, YoucheActivity.class);
		type(youche, R.id.youche_Name_tv, "李十二");
		type(youche, R.id.youche_phone_tv, "13812000006");
		type(youche, R.id.youche_plate_tv, "粤B12012");
		youche.findViewById(R.id.youche_type_tv).performClick();
		// Item 2 of the type list is expected to be "厢式货车", which then shows in the field and is
		// stored as demand.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("厢式货车", ((TextView) youche.findViewById(R.id.youche_type_tv)).getText().toString());
		youche.findViewById(R.id.youche_ok_tv).performClick();

		waitFor(() -> "提交成功".equals(dialogMessage()));
		// Have-truck entries are found by their plate in field cp; the dialog wait above shows the
		// server has already answered.
		Map<String, String> row = stored("have_truck", "cp", "粤B12012");
		assertEquals("李十二", row.get("username"));
		assertEquals("厢式货车", row.get("demand"));
	}

	@Test
	public void applyingWithoutVehiclesIsStored() throws Exception {
		MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
		more.findViewById(R.id.more_not_have).performClick();
		WucheActivity wuche = next(more, WucheActivity.class);
		type(wuche, R.id.wuche_Name_tv, "王十二");
		type(wuche, R.id.wuche_phone_tv, "13812000007");
		type(wuche, R.id.wuche_plate_tv, "120000");
		type(wuche, R.id.wuche_require_tv, "珠三角专线");
		wuche.findViewById(R.id.wuche_ok_tv).performClick();

		waitFor(() -> "提交成功".equals(dialogMessage()));
		// For the no-truck form the plate field's value is stored as money.
		Map<String, String> row = stored("no_truck", "phone", "13812000007");
		assertEquals("120000", row.get("money"));
		assertEquals("珠三角专线", row.get("demand"));
	}

	@Test
	public void formsStopAtTheirFirstMissingField() throws Exception {
		YoucheActivity youche = Robolectric.buildActivity(YoucheActivity.class).setup().get();
		// Submitting an empty form stops at the name; once name, phone and plate are filled, the
		// unchosen vehicle type is reported next.
		youche.findViewById(R.id.youche_ok_tv).performClick();
		assertEquals("请填写姓名", dialogMessage());
		type(youche, R.id.youche_Name_tv, "赵十二");
		type(youche, R.id.youche_phone_tv, "13812000008");
		type(youche, R.id.youche_plate_tv, "粤B12013");
		youche.findViewById(R.id.youche_ok_tv).performClick();
		assertEquals("请选择车辆类型", dialogMessage());

		WucheActivity wuche = Robolectric.buildActivity(WucheActivity.class).setup().get();
		type(wuche, R.id.wuche_Name_tv, "赵十二");
		type(wuche, R.id.wuche_phone_tv, "13812000008");
		wuche.findViewById(R.id.wuche_ok_tv).performClick();
		assertEquals("请填写投资金额", dialogMessage());
		// Neither form reached the server for this phone, so no entry of either kind exists.
		assertNull(stored("have_truck", "phone", "13812000008"));
		assertNull(stored("no_truck", "phone", "13812000008"));
	}

	@Test
	public void weChatPageShowsTheAccountImage() {
		MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
		more.findViewById(R.id.more_wen).performClick();
		MoreWxActivity wx = next(more, MoreWxActivity.class);
		assertNotNull(((ImageView) wx.findViewById(R.id.more_wxgz)).getDrawable());
		wx.findViewById(R.id.MoreWx_Back).performClick();
		assertTrue(wx.isFinishing());
	}

	private static String moreText(String key) throws Exception {
		// Asks the server for the same text the screen loads, so the expected value tracks
		// whatever the server holds.
		return new JSONObject(HttpUtil.postRequests(IConstants.MORE)).getJSONObject("data").getString(key);
	}

	@Test
	public void helpShowsTheServersHelpText() throws Exception {
		MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
		more.findViewById(R.id.bz).performClick();
		ServiceActivity help = next(more, ServiceActivity.class);
		TextView content = help.findViewById(R.id.more_text_content);
		String expected = moreText("help");
		waitFor(() -> content.getText().length() > 0);
		assertEquals(expected, content.getText().toString());
	}

	@Test
	public void aboutUsShowsTheServersAboutText() throws Exception {
		MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
		more.findViewById(R.id.gywm).performClick();
		IndexActivity about = next(more, IndexActivity.class);
		TextView content = about.findViewById(R.id.more_text_content);
		String expected = moreText("about");
		waitFor(() -> content.getText().length() > 0);
		assertEquals(expected, content.getText().toString());
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.more_text_title)).getText().toString());
	}

	@Test
	public void feedbackIsStoredUnderTheSignedInUser() throws Exception {
		// Two users in turn show that the stored userid follows whoever is signed in, not a value
		// kept from a previous submission.
		for (String name : new String[] {"cityopinionA", "cityopinionB"}) {
			String me = signedIn(name, "1");
			MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
			more.findViewById(R.id.more_opinion).performClick();
			OponionActivity opinion = next(more, OponionActivity.class);
			type(opinion, R.id.opinion, name + "：希望增加夜间车源");
			opinion.findViewById(R.id.opinion_up).performClick();

			AlertDialog dialog = alertTitled("提交成功");
			assertEquals(me, stored("feedback", "opinion", name + "：希望增加夜间车源").get("userid"));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The success dialog's positive button finishes the screen, possibly after a delay,
			// hence the wait.
			waitFor(opinion::isFinishing);
		}
	}

	@Test
	public void moreChecksForANewVersion() {
		MoreActivity more = fromHome(R.id.home_duoID, MoreActivity.class);
		// With the server still at "1.0" the check only shows a toast; after the version is
		// raised, the same button opens an "更新" dialog with the server's message.
		more.findViewById(R.id.more_update).performClick();
		waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));

		server.setLatestVersion("2.0", APK, "十二号新版本");
		more.findViewById(R.id.more_update).performClick();
		AlertDialog dialog = alertTitled("更新");
		assertEquals("十二号新版本", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertInstallOffered(more);
	}

	@Test
	public void failedUpdateStepsEndTheirDialogs() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// While offline the check shows the network toast, and the progress dialog it opened must
		// not stay on screen.
		network(false);
		more.findViewById(R.id.more_update).performClick();
		waitFor(() -> "网络异常,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		network(true);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Pointing app_url at another apk path makes the download fail with "下载新版本失败", and every
		// dialog shown along the way must end up closed.
		server.setLatestVersion("2.0", "http://203.0.113.10/uploads/app/missing.apk", "十二号新版本");
		more.findViewById(R.id.more_update).performClick();
		alertTitled("更新").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void screensClosedBeforeTheReplyShowNoDialog() throws Exception {
		YoucheActivity youche = Robolectric.buildActivity(YoucheActivity.class).setup().get();
		type(youche, R.id.youche_Name_tv, "钱十二");
		type(youche, R.id.youche_phone_tv, "13812000009");
		type(youche, R.id.youche_plate_tv, "粤B12019");
		youche.findViewById(R.id.youche_type_tv).performClick();
		// Item 0 sets a vehicle type, so submitting passes every check and a request is really
		// sent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The submit click and the back click run before the reply, so the reply reaches a
		// finishing screen, which must show no result dialog.
		clickAndAwaitReply(youche.findViewById(R.id.youche_ok_tv), youche.findViewById(R.id.youche_back));
		assertNull(dialogMessage());

		WucheActivity wuche = Robolectric.buildActivity(WucheActivity.class).setup().get();
		type(wuche, R.id.wuche_Name_tv, "钱十二");
		type(wuche, R.id.wuche_phone_tv, "13812000009");
		type(wuche, R.id.wuche_plate_tv, "90000");
		clickAndAwaitReply(wuche.findViewById(R.id.wuche_ok_tv), wuche.findViewById(R.id.wuche_back));
		// The no-truck request still reaches the server even though its screen closed; waiting for
		// the stored entry shows the reply has come.
		waitFor(() -> {
			try {
				return stored("no_truck", "phone", "13812000009") != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertNull(dialogMessage());

		server.setLatestVersion("2.0", APK, "十二号新版本");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		clickAndAwaitReply(more.findViewById(R.id.more_update), more.findViewById(R.id.more_back));
		// Closing the more page before the update reply means no "更新" dialog may become the latest
		// alert.
		assertFalse("更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
	}
}
