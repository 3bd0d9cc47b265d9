/*
 * Tests the cargo list, its search screen and the details screen against the test server. Each
 * test registers its own owner and driver, publishes cargo straight to the server under a pickup
 * city no other test uses, and places the phone in a city through startIn. It then logs in through
 * the app and builds each next screen from the intent the app recorded. Adapter position 0 is not
 * a cargo row, so rows are read from position 1, and rows() leaves out two non-cargo entries.
 * Users of type "1" act as drivers and type "2" as cargo owners throughout.
 */
package com.example.newapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brasazo.activity.x.Details_Activity;
import com.brasazo.activity.x.SeekActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.example.newapp.AutoListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The cargo list (BidActivity), search (SeekActivity) and details (Details_Activity). */
@RunWith(RobolectricTestRunner.class)
public class BidActivityTest extends ServerTestSupport {

	/** The other screens' tests find the phone where the app's default puts it. */
	@After
	public void backInShenzhen() {
		// startIn waits until Home reports the city, so the next test starts from a known
		// location.
		startIn("深圳");
	}

	@Test
	public void driverBrowsesHisCityNewestFirstPagedByTen() throws Exception {
		String owner = user("bidbrowseOwner", "2", "深圳");
		// Eleven items fill a first page of ten and leave one for page two. Newest first puts 货物11
		// in row 1 and 货物1 in row 11.
		for (int i = 1; i <= 11; i++) publish(owner, "五浏览市", "货物" + i);
		// This item is posted with biddstatus "1", so it appears only in the list Home opens from
		// home_biaoID, not in the plain list.
		post(207, "biddstatus", "1", "collec_city", "五浏览市", "deli_city", "长沙市", "description", "竞标货物",
				"user_id", owner, "pictures", "", "video", "");
		user("bidbrowseDriver", "1", "深圳");
		HomeActivity home = startIn("五浏览");
		Intent next = loginThroughApp("bidbrowseDriver", "secret1");
		assertEquals(BidActivity.class.getName(), next.getComponent().getClassName());

		BidActivity bid = Robolectric.buildActivity(BidActivity.class, next).setup().get();
		AutoListView list = bid.findViewById(R.id.list_view_bid);
		// Waiting for child views as well as adapter rows ensures child 1, the first cargo row,
		// exists before its text is read.
		waitFor(() -> rows(list) == 10 && list.getChildCount() > 1);
		assertEquals("普通货源列表", text(bid, R.id.goods_tv));
		assertEquals("货物11", text(list.getChildAt(1), R.id.huozhu_team));
		assertEquals("发车地：五浏览市", text(list.getChildAt(1), R.id.BidList_ChuFaDi_tv));
		assertEquals("车辆需求：平板车", text(list.getChildAt(1), R.id.huozhu_cat));
		assertEquals("出发时间：2026-01-01", text(list.getChildAt(1), R.id.BidList_Time));

		// Scrolling to row 10 and letting 500 ms pass lets the list ask for page two. After the
		// last page it toasts 已加载所有数据.
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> rows(list) == 11);
		assertEquals("货物1", ((Map) list.getItemAtPosition(11)).get("titleStr"));
		assertEquals("已加载所有数据", ShadowToast.getTextOfLatestToast());

		// The details intent carries the item id, the owner's id and the viewing driver's type "1"
		// as myStatus.
		Intent details = clickRow(bid, 1);
		assertEquals(Details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals(((Map) list.getItemAtPosition(1)).get("id"), details.getStringExtra("goodsid"));
		assertEquals(owner, details.getStringExtra("user_id"));
		assertEquals("1", details.getStringExtra("myStatus"));

		home.findViewById(R.id.home_biaoID).performClick();
		BidActivity bidding = Robolectric.buildActivity(BidActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		AutoListView biddingList = bidding.findViewById(R.id.list_view_bid);
		waitFor(() -> rows(biddingList) == 1);
		assertEquals("竞标货物", ((Map) biddingList.getItemAtPosition(1)).get("titleStr"));
	}

	@Test
	public void searchListsWhatMatchesFromPageOneAndBackDoesNot() throws Exception {
		String owner = user("bidseekOwner", "2", "深圳");
		// Loading page two first checks that a search starts again from page one instead of
		// appending.
		for (int i = 0; i < 11; i++) publish(owner, "五定位", "本地货" + i);
		BidActivity bid = openList("bidseekDriver", "五定位", 10);
		AutoListView list = bid.findViewById(R.id.list_view_bid);
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> rows(list) == 11);

		bid.findViewById(R.id.Bid_SouID).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(bid).getNextStartedActivityForResult();
		assertEquals(SeekActivity.class.getName(), asked.intent.getComponent().getClassName());
		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, asked.intent).setup().get();
		((EditText) seek.findViewById(R.id.Seek_Start_et)).setText("五搜索");
		((EditText) seek.findViewById(R.id.Seek_Bourn_et)).setText("五北京");
		((Spinner) seek.findViewById(R.id.Seek_Form_sp)).setSelection(1);
		seek.findViewById(R.id.Seek_Ok_btn).performClick();
		Intent result = shadowOf(seek).getResultIntent();
		assertEquals("1", result.getStringExtra("form1"));

		// These items are posted after the search is chosen but before its result is delivered.
		// Only the one delivering to 五北京市 comes back; the 长沙市 one and the one posted through 207
		// do not. The search also relies on the later of the two deliveryCity pairs taking effect.
		publish(owner, "五搜索", "新货", "deliveryCity", "五北京市");
		publish(owner, "五搜索", "去长沙");
		post(207, "biddstatus", "0", "collec_city", "五搜索", "deli_city", "五北京", "category_id", "2",
				"description", "综合类", "user_id", owner, "pictures", "", "video", "");
		shadowOf(bid).receiveResult(asked.intent, Activity.RESULT_OK, result);
		// A progress dialog shows while the search loads and must close once the row arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> rows(list) == 1 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("新货", ((Map) list.getItemAtPosition(1)).get("titleStr"));

		bid.findViewById(R.id.SouSuo_bt).performClick();
		asked = shadowOf(bid).getNextStartedActivityForResult();
		seek = Robolectric.buildActivity(SeekActivity.class, asked.intent).setup().get();
		seek.findViewById(R.id.Seek_Back_btn).performClick();
		assertTrue(seek.isFinishing());
		assertNull(shadowOf(seek).getResultIntent());
		publish(owner, "五搜索", "第三件", "deliveryCity", "五北京市");
		// A cancelled search leaves the list as it was, even though 第三件 now matches: still 1 row
		// and no dialog.
		shadowOf(bid).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, rows(list));
	}

	@Test
	public void detailsShowEveryFieldAndThePhotos() throws Exception {
		String owner = user("biddetailOwner", "2", "深圳");
		publish(owner, "五详情市", "红木家具");
		// Uploads the PNG through interface 206 to get a real URL for the pictures field.
		String photo = (String) post(206, "userid", owner, "image", "data:image/png;base64," + PNG).get("url");
		// pictures uses the same leading-comma form as PathUrl, with the same photo twice, so the
		// details grid shows two cells.
		post(207, "biddstatus", "0", "collec_province", "广东省", "collec_city", "五详情市", "deli_province", "湖南省",
				"deli_city", "长沙市", "collec_cal_address", "科技园", "deli_cal_address", "岳麓区", "cellphone",
				"13700001111", "contactName", "李四", "description", "带图货物", "user_id", owner, "pictures",
				"," + photo + "," + photo, "video", "");
		// Two items exist; newest first puts the photo item in row 1 and 红木家具 in row 2.
		BidActivity bid = openList("biddetailDriver", "五详情", 2);

		Details_Activity details = details(bid, 2);
		// cargo_number filling in marks the details load as finished.
		waitFor(() -> !text(details, R.id.cargo_number).isEmpty());
		assertEquals("红木家具", text(details, R.id.company_name));
		assertEquals("张三", text(details, R.id.contact));
		// The phone stays masked, with its middle digits starred, until the driver pays to see it.
		assertEquals("139****5678", text(details, R.id.tel));
		// Addresses join province, city and street as published.
		assertEquals("广东省五详情市科技园1号", text(details, R.id.car_from));
		assertEquals("湖南省长沙市岳麓区2号", text(details, R.id.car_to));
		// car_type "1" shows as 大货车, and loading "0" below shows as 是.
		assertEquals("大货车", text(details, R.id.car_type));
		assertEquals("2", text(details, R.id.dian));
		assertEquals("2026-01-01", text(details, R.id.send_data));
		// The Unix-second dates are shown back in device time, so 10:00 local stays 10:00.
		assertEquals("2026-01-01 10:00", text(details, R.id.send_time));
		assertEquals("家具", text(details, R.id.cargo_type));
		assertEquals("3方", text(details, R.id.cargo_volume));
		assertEquals("2吨", text(details, R.id.cargo_weight));
		assertEquals("2025-12-31", text(details, R.id.cut_off_time));
		assertEquals("是", text(details, R.id.is_zhuangxie));
		assertEquals("小心轻放", text(details, R.id.miaoshu));
		// With an empty video field, tapping the seek bar toasts 暂无视频 instead of playing.
		details.findViewById(R.id.seekbar).performClick();
		assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());

		Details_Activity withPhotos = details(bid, 1);
		GridView grid = withPhotos.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
		// The second cell's image loads asynchronously, so the test waits for its drawable.
		waitFor(() -> ((ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)).getDrawable() != null);
		assertEquals("带图货物", text(withPhotos, R.id.miaoshu));
	}

	@Test
	public void driverPaysTenPointsToSeeTheOwnersPhone() throws Exception {
		publish(user("bidtelOwner", "2", "深圳"), "五联系", "钢材");
		Details_Activity details = details(openList("bidtelDriver", "五联系", 1), 1);
		waitFor(() -> text(details, R.id.tel).equals("139****5678"));

		details.findViewById(R.id.tel).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("查看联系方式将会扣除10积分，确定查看？", shadowOf(dialog).getMessage().toString());
		// Confirming the 10-point prompt replaces the masked number with the full one.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(details, R.id.tel).equals("13912345678"));

		// Logging in again stores the driver's current points in prefs. After one paid view they
		// read 90.
		loginThroughApp("bidtelDriver", "secret1");
		assertEquals("90", prefs().getString("integral", null));
	}

	@Test
	public void aDriverWithoutPointsIsRefusedThePhone() throws Exception {
		String owner = user("bidpoorOwner", "2", "深圳");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < 11; i++) ids.add(publish(owner, "五积分", "货物" + i));
		// The driver lives in 五积分, so the list opened below shows that city's items.
		String driver = user("bidpoorDriver", "1", "五积分");
		startIn("五积分");
		// 804 is called for the ten oldest items. The number comes back as 200.0 because the
		// parsed JSON numbers are doubles.
		for (int i = 0; i < 10; i++) assertEquals(200.0, post(804, "user_id", driver, "goods_id", ids.get(i)).get("status"));
		loginThroughApp("bidpoorDriver", "secret1");
		// Row 1 is the newest item, 货物10, whose id was never sent to 804. Its paid view is refused
		// with 积分不足 and the number stays masked.
		BidActivity bid = Robolectric.buildActivity(BidActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BidActivity.class).putExtra("biddstatus", "0")).setup().get();
		Details_Activity details = details(bid, 1);
		waitFor(() -> text(details, R.id.tel).equals("139****5678"));

		details.findViewById(R.id.tel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("139****5678", text(details, R.id.tel));
	}

	@Test
	public void driverQuotesAPrice() throws Exception {
		publish(user("bidquoteOwner", "2", "深圳"), "五报价", "水泥");
		Details_Activity details = details(openList("bidquoteDriver", "五报价", 1), 1);
		details.findViewById(R.id.baojia).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入价格(单位:元)", shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText("1500");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "报价成功".equals(ShadowToast.getTextOfLatestToast()));

		// 853 lists the logged-in driver's quotes; the newest, first on page 1, is this item at
		// 1500.
		List<Map> mine = (List<Map>) post(853, "user_id", prefs().getString("userNo", ""), "pagenum", "1").get("list");
		assertEquals(details.getIntent().getStringExtra("goodsid"), mine.get(0).get("id"));
		assertEquals("1500", mine.get(0).get("goods_price"));
	}

	@Test
	public void aCargoOwnerMayNeitherSeeThePhoneNorQuote() throws Exception {
		publish(user("bidownerOther", "2", "深圳"), "五货主", "木材");
		user("bidownerViewer", "2", "五货主");
		startIn("五货主");
		loginThroughApp("bidownerViewer", "secret1");
		// An owner-type user opens the same list, which the details screen reflects through its
		// refusal toasts.
		Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), BidActivity.class)
				.putExtra("userid", prefs().getString("userNo", "0")).putExtra("biddstatus", "0");
		Details_Activity details = details(Robolectric.buildActivity(BidActivity.class, fromHome).setup().get(), 1);
		waitFor(() -> !text(details, R.id.cargo_number).isEmpty());

		details.findViewById(R.id.tel).performClick();
		// Both refusals are toasts only; no points prompt or price dialog is opened.
		assertEquals("货主无权限查看联系方式", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.baojia).performClick();
		assertEquals("货主无权限报价", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyLastPageKeepsTheListAndAnEmptyCityShowsNoData() throws Exception {
		String owner = user("bidlastOwner", "2", "深圳");
		// Exactly ten items make page two empty. The list keeps its ten rows and the Yes layout
		// stays visible.
		for (int i = 0; i < 10; i++) publish(owner, "五末页", "货物" + i);
		BidActivity bid = openList("bidlastDriver", "五末页", 10);
		AutoListView list = bid.findViewById(R.id.list_view_bid);
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> "已加载所有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(list));
		assertEquals(View.VISIBLE, bid.findViewById(R.id.Bid_Yes_lay).getVisibility());
		assertEquals(View.GONE, bid.findViewById(R.id.Bid_No_lay).getVisibility());

		user("bidemptyViewer", "1", "五空城");
		startIn("五空城");
		loginThroughApp("bidemptyViewer", "secret1");
		// A bidding list (biddstatus "1") in a city with no items shows the No layout and the
		// 竞标货源列表 title.
		BidActivity empty = Robolectric.buildActivity(BidActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BidActivity.class).putExtra("biddstatus", "1")).setup().get();
		waitFor(() -> empty.findViewById(R.id.Bid_No_lay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.Bid_Yes_lay).getVisibility());
		assertEquals("竞标货源列表", text(empty, R.id.goods_tv));
	}

	@Test
	public void aFailedLoadLetsTheUserGoOnAndRowsShowAfterAnEmptySearch() throws Exception {
		String owner = user("bidnetOwner", "2", "深圳");
		for (int i = 0; i < 11; i++) publish(owner, "廿四断网", "货物" + i);
		BidActivity bid = openList("bidnetDriver", "廿四断网", 10);
		AutoListView list = bid.findViewById(R.id.list_view_bid);
		try {
			network(false);
			// Clicking the last adapter entry asks for the next page. Offline it toasts the
			// network error and leaves the list as it was.
			list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
			waitFor(() -> "网络异常,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			network(true);
			// Back online, the same click loads page two: 11 rows, with the oldest, 货物0, last.
			list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
			waitFor(() -> rows(list) == 11);
			assertEquals("货物0", ((Map) list.getItemAtPosition(11)).get("titleStr"));

			network(false);
			// An offline search still closes its progress dialog.
			search(bid, "廿四断网");
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			network(true);
			// A city with no items shows the No layout. A later matching search must bring back
			// ten rows and the Yes layout.
			search(bid, "廿四无货");
			waitFor(() -> bid.findViewById(R.id.Bid_No_lay).getVisibility() == View.VISIBLE);
			search(bid, "廿四断网");
			waitFor(() -> rows(list) == 10 && !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(View.VISIBLE, bid.findViewById(R.id.Bid_Yes_lay).getVisibility());
			assertEquals(View.GONE, bid.findViewById(R.id.Bid_No_lay).getVisibility());
		} finally {
			// Restores the network even when an assertion fails, so later tests are not left
			// offline.
			network(true);
		}
	}

	// ---- helpers ----

	/** Searches, from the list's search button, for cargo leaving the given city. */
	private static void search(BidActivity bid, String start) {
		// Only the start city is set. RESULT_OK and the seek screen's own result intent are handed
		// back to the list as Android would.
		bid.findViewById(R.id.Bid_SouID).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(bid).getNextStartedActivityForResult();
		SeekActivity seek = Robolectric.buildActivity(SeekActivity.class, asked.intent).setup().get();
		((EditText) seek.findViewById(R.id.Seek_Start_et)).setText(start);
		seek.findViewById(R.id.Seek_Ok_btn).performClick();
		shadowOf(bid).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(seek).getResultIntent());
	}

	/** A 1x1 PNG, uploaded as ShangchuanActivity uploads a photo. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

	/** Registers a user living in the given city (set through id 105, as the member centre does); returns its id. */
	private static String user(String name, String type, String city) throws Exception {
		// Logs in through interface 104 only to read the new user's id, then sets the city through
		// 105.
		registerOnServer(name, "secret1", type);
		String id = (String) ((Map) post(104, "interfaceType", "1", "username", name, "password", "secret1").get("data")).get("id");
		post(105, "user_id", id, "city", city);
		return id;
	}

	/**
	 * Publishes a cargo item through id 800 with the fields JiaJuActivity posts (dates as Unix seconds of the
	 * device's time), to 长沙市 unless other pairs follow; returns its id.
	 */
	private static String publish(String owner, String city, String title, String... more) throws Exception {
		// The pattern parses in the default time zone. getTime() / 1000 turns milliseconds into
		// Unix seconds, for example 1000 ms becomes 1.
		SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<String> kv = new ArrayList<String>(Arrays.asList("titleStr", title, "car_type", "1", "pickupProvince",
				"广东省", "pickupCity", city, "pickupAddrStr", "科技园1号", "deliveryProvince", "湖南省", "deliveryCity",
				"长沙市", "deliveryAddrStr", "岳麓区2号", "delivery_date", local.parse("2026-01-01 00:00").getTime() / 1000 + "",
				"delivery_time", local.parse("2026-01-01 10:00").getTime() / 1000 + "", "closing_time",
				local.parse("2025-12-31 00:00").getTime() / 1000 + "", "contactName", "张三", "cellphone", "13912345678",
				"distribution_num", "2", "shipmentType", "家具", "volumeStr", "3方", "weightStr", "2吨", "description",
				"小心轻放", "loading", "0", "user_id", owner));
		// Extra pairs are appended after the defaults, so a repeated key such as deliveryCity is
		// sent twice.
		kv.addAll(Arrays.asList(more));
		return (String) post(800, kv.toArray(new String[0])).get("id");
	}

	/** The phone stands in the city (name without 市); the app starts at Home, which locates it. */
	private static HomeActivity startIn(String city) {
		// The location is given with 市, but HomeActivity.getCity reports the name without it,
		// which is what the wait compares.
		locate(city + "市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> city.equals(HomeActivity.getCity()));
		return home;
	}

	/** A driver standing in the city logs in; the app opens the list, which shows the given number of rows. */
	private static BidActivity openList(String driver, String city, int count) throws Exception {
		// The driver lives in the same city the phone stands in.
		user(driver, "1", city);
		startIn(city);
		BidActivity bid = Robolectric.buildActivity(BidActivity.class, loginThroughApp(driver, "secret1")).setup().get();
		AutoListView list = bid.findViewById(R.id.list_view_bid);
		waitFor(() -> rows(list) == count);
		return bid;
	}

	private static Intent clickRow(BidActivity bid, int position) {
		AutoListView list = bid.findViewById(R.id.list_view_bid);
		// Selecting scrolls the position into view. Its child index is the position minus the
		// first visible one: position 11 with position 8 first visible is child 3.
		list.setSelection(position);
		waitFor(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() <= position
				&& list.getLastVisiblePosition() >= position);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		return shadowOf(bid).getNextStartedActivity();
	}

	private static Details_Activity details(BidActivity bid, int position) {
		return Robolectric.buildActivity(Details_Activity.class, clickRow(bid, position)).setup().get();
	}

	private static int rows(AutoListView list) {
		// Two adapter entries are not cargo rows: 12 entries give 10 rows. A list with no adapter
		// yet counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs() {
		// Reads the "user" preferences, with mode 0 (private), that the app fills on login, such
		// as integral and userNo.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
	}
}
