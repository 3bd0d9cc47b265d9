/*
 * Robolectric tests of the member centre's lists and the screens they open: my vehicles, my cargo,
 * my bidding cargo with its bidders, my bids and followed users. They also cover empty states,
 * paging, network failures and leaving mid-load. Data is set up directly on the server through
 * ServerTestSupport's post with request ids, and each test signs in under its own user name so it
 * sees only its own rows. Every adapter holds a header at position 0 and a footer at the last
 * position, so data rows run from 1 and n rows give a count of n + 2. Pages hold ten rows; the
 * owner's lists show the newest first, while bidders appear in quoting order.
 */
package com.brasazo.fargment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasazo.activity.x.Details_Activity_backup;
import com.brasazo.activity.x.MainFragmentActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.easemob.SouJiKj.UserDataListActivity;
import com.example.newapp.activity.BidUserActivity;
import com.example.newapp.activity.VehicleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Member centre lists: my vehicles, my cargo, my bidding cargo and its bidders, my bids, follows. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreListsTest extends ServerTestSupport {

	/** A user registered on the server (not logged in in the app); returns the user's id. */
	private static String user(String name, String type) throws Exception {
		// Registers the user, then posts its name and password as request 104 and takes id from
		// the data map of the answer.
		registerOnServer(name, "secret1", type);
		return (String) ((Map<?, ?>) post(104, "interfaceType", "1", "username", name, "password", "secret1").get("data")).get("id");
	}

	/** Cargo published through 800 (plain, biddstatus 0) or 207 (put up for bidding); returns its id. */
	private static String cargo(int flow, String owner, String from, String to) throws Exception {
		// Every field is derived from the city names. For example, 广州 to 佛山 gives the description
		// 广州到佛山的家具 and the addresses 广州东路1号 and 佛山西路2号, which the detail checks read back. The id
		// field of the reply is returned.
		return (String) post(flow, "user_id", owner, "biddstatus", "1", "collec_city", from, "deli_city", to,
				"collec_cal_address", from + "东路1号", "deli_cal_address", to + "西路2号",
				"description", from + "到" + to + "的家具", "cellphone", "13900000009").get("id");
	}

	private static void quote(String goods, String driver, String price) throws Exception {
		// Posts one driver's price on a cargo as request 852.
		post(852, "goods_id", goods, "user_id", driver, "goods_price", price);
	}

	/** The member centre with the list behind the given menu button shown. */
	private static MainFragmentActivity centre(int menuButton) {
		// Built without an intent; tapping the menu button shows that list's fragment.
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		main.findViewById(menuButton).performClick();
		return main;
	}

	private static ListView loaded(Activity a, int listId, int rows) {
		ListView list = a.findViewById(listId);
		// Waits for n rows plus the header and footer, so loaded(list, 10) waits for a count of
		// 12.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
		return list;
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Consumes the next started intent, checks its target and builds that screen from it.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static View row(ListView list, int position) {
		// A fresh view with no convertView reflects the adapter's current data, so tests ask again
		// after a change instead of keeping an old row.
		return list.getAdapter().getView(position, null, list);
	}

	private static int icon(View row, int id) {
		// Returns which drawable resource the ImageView was given, such as yuan_11 or yuan_77 for
		// a bidder's state.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void confirm() {
		// The latest dialog's openCamera button serves as its confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
	}

	private static void toast(String text) {
		// Passes as soon as the latest toast has this text, even if that toast was shown earlier;
		// toastAfter below also requires a new toast.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Details_Activity_backup details(Intent intent) {
		Details_Activity_backup d = Robolectric.buildActivity(Details_Activity_backup.class, intent).setup().get();
		// Details load in the background, so a filled title means they have arrived.
		waitFor(() -> text(d, R.id.BiaoTi_tv).length() > 0);
		return d;
	}

	@Test
	public void myVehiclesListTheCarSourcesIPublished() throws Exception {
		String me = signedIn("listcars", "1");
		// A car source posted as request 402. Its row joins the city with the departure and the
		// destination, for example 深圳 plus 南山科技园.
		post(402, "userid", me, "carno", "粤B9J250", "depart", "南山科技园", "purpose", "宝安机场", "phone",
				"13900000025", "typeid", "1", "city", "深圳", "carhost", "list车主", "cardescribe", "");
		MainFragmentActivity main = centre(R.id.Button01);
		ListView list = loaded(main, R.id.me_de_che, 1);
		assertEquals("我的车源", text(main, R.id.User_Title));
		assertEquals("深圳南山科技园", text(row(list, 1), R.id.city_cd));
		assertEquals("深圳宝安机场", text(row(list, 1), R.id.city_md));

		// Position 1 is the first data row, just below the header.
		list.performItemClick(null, 1, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(VehicleDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(me, started.getStringExtra("user_id"));
	}

	@Test
	public void myCargoOpensItsDetails() throws Exception {
		String me = signedIn("listcargo", "2");
		cargo(800, me, "广州", "佛山");
		MainFragmentActivity main = centre(R.id.Button02);
		ListView list = loaded(main, R.id.me_de_huo, 1);
		assertEquals("我的货源", text(main, R.id.User_Title));
		assertEquals("广州", text(row(list, 1), R.id.city_cd));
		assertEquals("佛山", text(row(list, 1), R.id.city_md));

		list.performItemClick(null, 1, 0);
		Details_Activity_backup d = details(shadowOf(main).getNextStartedActivity());
		assertEquals("广州到佛山的家具", text(d, R.id.BiaoTi_tv));
		assertEquals("广州东路1号", text(d, R.id.ChuFaDi_tv));
		assertEquals("佛山西路2号", text(d, R.id.MuDiD_tv));
		assertEquals("13900000009", text(d, R.id.DianHua_tv));
		// The owner's name arrives through a separate load, so the test waits for it.
		waitFor(() -> text(d, R.id.user_name_tv).equals("listcargo"));
		// Details opened from my own cargo offer the delist button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.XiaJia_bt).getVisibility());
	}

	@Test
	public void delistingMyCargo() throws Exception {
		String me = signedIn("listdelist", "2");
		String goods = cargo(800, me, "东莞", "惠州");
		// key true and the owner's user_id are the extras that open details as the owner's cargo.
		Intent asMyCargo = new Intent(RuntimeEnvironment.getApplication(), Details_Activity_backup.class)
				.putExtra("goodsid", goods).putExtra("key", true).putExtra("user_id", me);
		details(asMyCargo).findViewById(R.id.XiaJia_bt).performClick();
		confirm();
		toast("下架成功");
		// Freshly opened details of delisted cargo show 已下架 in the phone field.
		assertEquals("已下架", text(details(asMyCargo), R.id.DianHua_tv));
	}

	@Test
	public void myBiddingCargoOpensDetailsAndBidders() throws Exception {
		String me = signedIn("listbidowner", "2");
		String mine = cargo(207, me, "珠海", "中山");
		// Only my cargo put up for bidding (207) is listed, not my plain cargo or another user's
		// bidding cargo, so exactly one row is expected.
		cargo(800, me, "江门", "肇庆");
		cargo(207, user("listbidother", "2"), "汕尾", "河源");
		MainFragmentActivity main = centre(R.id.Button03);
		ListView list = loaded(main, R.id.me_de_jibiao, 1);
		assertEquals("我的竞标", text(main, R.id.User_Title));
		View row = row(list, 1);
		assertEquals("珠海", text(row, R.id.bidcity_cd));

		// XQ_item opens the details of the row's cargo, and lb_item opens its bidders.
		row.findViewById(R.id.XQ_item).performClick();
		Details_Activity_backup d = details(shadowOf(main).getNextStartedActivity());
		assertEquals("珠海到中山的家具", text(d, R.id.BiaoTi_tv));
		row.findViewById(R.id.lb_item).performClick();
		Intent bidders = shadowOf(main).getNextStartedActivity();
		assertEquals(BidUserActivity.class.getName(), bidders.getComponent().getClassName());
		assertEquals(mine, bidders.getStringExtra("goodsid"));
	}

	@Test
	public void acceptingABidderSettlesEveryQuote() throws Exception {
		String me = signedIn("listaccept", "2");
		String goods = cargo(207, me, "汕头", "潮州");
		quote(goods, user("listacceptA", "1"), "800");
		quote(goods, user("listacceptB", "1"), "900");
		BidUserActivity bidders = Robolectric.buildActivity(BidUserActivity.class,
				new Intent().putExtra("goodsid", goods)).setup().get();
		// Bidders are listed in the order they quoted, and their names show with the prefix 测试.
		ListView list = loaded(bidders, R.id.bid_CheYuan_lv, 2);
		View first = row(list, 1);
		assertEquals("测试listacceptA", text(first, R.id.BidUserNameList_tv));
		assertEquals("800", text(first, R.id.BidMoneyList_tv));

		first.findViewById(R.id.bid_true).performClick();
		confirm();
		toast("已选中该竞标者");
		waitFor(() -> row(list, 1).findViewById(R.id.BidUser_result).getVisibility() == View.VISIBLE);
		// Accepting the first bidder settles both quotes: the chosen row gets yuan_11 and the
		// other row yuan_77.
		assertEquals(R.drawable.yuan_11, icon(row(list, 1), R.id.BidUser_pass));
		assertEquals(R.drawable.yuan_77, icon(row(list, 2), R.id.BidUser_pass));
	}

	@Test
	public void dealButtonOpensTheBidders() throws Exception {
		String me = signedIn("listdeal", "2");
		String goods = cargo(207, me, "湛江", "茂名");
		quote(goods, user("listdealA", "1"), "700");
		// the extras a bidding-cargo row carries (goodsid, user_id, biddstatus "1")
		Details_Activity_backup d = details(new Intent(RuntimeEnvironment.getApplication(),
				Details_Activity_backup.class).putExtra("goodsid", goods).putExtra("user_id", me)
				.putExtra("biddstatus", "1"));
		// Details of bidding cargo (biddstatus "1") offer the 成交 button, which opens that cargo's
		// bidders.
		assertEquals(View.VISIBLE, d.findViewById(R.id.ChengJiao_bt).getVisibility());
		d.findViewById(R.id.ChengJiao_bt).performClick();
		BidUserActivity bidders = next(d, BidUserActivity.class);
		assertEquals("测试listdealA", text(row(loaded(bidders, R.id.bid_CheYuan_lv, 1), 1), R.id.BidUserNameList_tv));
	}

	@Test
	public void myBidsOpenTheRowTapped() throws Exception {
		String owner = user("listbidsowner", "2");
		String first = cargo(207, owner, "北京", "天津");
		String second = cargo(207, owner, "上海", "杭州");
		String me = signedIn("listbidder", "1");
		quote(first, me, "500");
		quote(second, me, "600");
		// Request 803 on the first cargo changes that quote's state. Its row therefore shows
		// yuan_11, while the untouched, newer quote shows yuan_13.
		post(803, "goods_id", first, "user_id", owner, "to_user_id", me);
		MainFragmentActivity main = centre(R.id.Button04);
		ListView list = loaded(main, R.id.jibiaome_de, 2);
		assertEquals("我的投标", text(main, R.id.User_Title));
		assertEquals("上海", text(row(list, 1), R.id.city_cd));
		assertEquals(R.drawable.yuan_13, icon(row(list, 1), R.id.zt_image));
		assertEquals("北京", text(row(list, 2), R.id.city_cd));
		assertEquals(R.drawable.yuan_11, icon(row(list, 2), R.id.zt_image));

		// Tapping row 1 opens the cargo of that row, which is the newer one.
		list.performItemClick(null, 1, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Details_Activity_backup.class.getName(), started.getComponent().getClassName());
		assertEquals(second, started.getStringExtra("goodsid"));
		assertEquals("上海到杭州的家具", text(details(started), R.id.BiaoTi_tv));
	}

	@Test
	public void followsListOpensAUserAndUnfollows() throws Exception {
		String a = user("listfollowA", "1");
		String b = user("listfollowB", "1");
		String me = signedIn("listfollower", "2");
		// Two requests 130 link me with a and then with b; the list shows the later one, b, first.
		post(130, "to_user_id", me, "form_user_id", a);
		post(130, "to_user_id", me, "form_user_id", b);
		MainFragmentActivity main = centre(R.id.wdgz);
		ListView list = loaded(main, R.id.WDGZlist_lv, 2);
		assertEquals("关注过的用户", text(main, R.id.User_Title));
		View row = row(list, 1);
		assertEquals("listfollowB", text(row, R.id.Signlist_usem_tv));

		row.findViewById(R.id.Sig_Lay).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(UserDataListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(b, started.getStringExtra("id"));
		// A user with no avatar is passed on with an empty avaUrl.
		assertEquals("", started.getStringExtra("avaUrl"));

		row.findViewById(R.id.Signlist_attention2_lay).performClick();
		toast("取消关注成功");
		// After unfollowing b, one data row, a, remains (count 3), and the server list from
		// request 131 also holds one entry.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("listfollowA", text(row(list, 1), R.id.Signlist_usem_tv));
		assertEquals(1, ((List<?>) post(131, "to_user_id", me).get("list")).size());
	}

	// ---- rules ----

	@Test
	public void emptyListsSayThereIsNothing() throws Exception {
		String me = signedIn("listempty", "2");
		MainFragmentActivity main = centre(R.id.Button02);
		// An empty cargo list shows MeHuo_No_lay and hides the list layout.
		waitFor(() -> main.findViewById(R.id.MeHuo_No_lay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.MeHuo_Yes_lay).getVisibility());
		main.findViewById(R.id.wdgz).performClick();
		// An empty follows list shows a toast instead of a layout.
		toast("您还没有关注过用户");

		BidUserActivity bidders = Robolectric.buildActivity(BidUserActivity.class,
				new Intent().putExtra("goodsid", cargo(207, me, "韶关", "清远"))).setup().get();
		// For bidders with no quotes, the asserted pair is the other way round: User_Yes_lay is
		// shown and User_No_lay is gone.
		waitFor(() -> bidders.findViewById(R.id.User_Yes_lay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bidders.findViewById(R.id.User_No_lay).getVisibility());
	}

	@Test
	public void aRejectedBidderShowsTheRejectedIcon() throws Exception {
		String me = signedIn("listreject", "2");
		String goods = cargo(207, me, "云浮", "阳江");
		quote(goods, user("listrejectA", "1"), "300");
		quote(goods, user("listrejectB", "1"), "400");
		BidUserActivity bidders = Robolectric.buildActivity(BidUserActivity.class,
				new Intent().putExtra("goodsid", goods)).setup().get();
		ListView list = loaded(bidders, R.id.bid_CheYuan_lv, 2);
		row(list, 1).findViewById(R.id.bid_false).performClick();
		confirm();
		toast("已拒绝该竞标者");
		waitFor(() -> row(list, 1).findViewById(R.id.BidUser_result).getVisibility() == View.VISIBLE);
		// A rejected bidder gets yuan_77, while the other row still offers selection.
		assertEquals(R.drawable.yuan_77, icon(row(list, 1), R.id.BidUser_pass));
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.BidUser_select).getVisibility());
	}

	@Test
	public void aRefusedUnfollowKeepsTheRow() throws Exception {
		String a = user("listkeepA", "1");
		String me = signedIn("listkeeper", "2");
		post(130, "to_user_id", me, "form_user_id", a);
		MainFragmentActivity main = centre(R.id.wdgz);
		ListView list = loaded(main, R.id.WDGZlist_lv, 1);
		// Request 132 removes the follow on the server after the list has loaded, so the app's
		// unfollow is answered with 尚未关注 and the row stays.
		post(132, "to_user_id", me, "form_user_id", a);
		row(list, 1).findViewById(R.id.Signlist_attention2_lay).performClick();
		toast("尚未关注");
		assertEquals(3, list.getAdapter().getCount());
	}

	// ---- failures, empty and later pages ----

	/** Does the step and waits for the toast it brings. */
	private static void toastAfter(Runnable step, String text) {
		// Counting toasts before the step keeps an earlier toast with the same text from counting.
		int shown = ShadowToast.shownToastCount();
		step.run();
		waitFor(() -> ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the list's footer, which loads the next page. */
	private static void more(ListView list) {
		// The footer sits at the last adapter position.
		list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
	}

	private static String footer(ListView list) {
		return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
	}

	/** Pulls the list down from its top, as a finger does. */
	private static void pull(ListView list) {
		// Scrolls to the top and lets the looper settle, then drags from y 10 to y 400 in one move
		// before lifting.
		list.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	@Test
	public void aNetworkFailureClosesTheDialogAndTheFailedPageLoadsLater() throws Exception {
		String me = signedIn("listoffline", "2");
		// Eleven cargos: page 1 shows ten, and page 2 holds the oldest one, 南海0.
		for (int i = 0; i < 11; i++) cargo(800, me, "南海" + i, "顺德");
		MainFragmentActivity main = centre(R.id.Button02);
		ListView list = loaded(main, R.id.me_de_huo, 10);
		network(false);
		try {
			// With the network off, the footer tap fails with a toast. The same page is asked
			// again once the network is back, giving 11 rows (count 13).
			toastAfter(() -> more(list), "网络异常,请检查网络");
			network(true);
			more(list);
			waitFor(() -> list.getAdapter().getCount() == 13);
			assertEquals("南海0", text(row(list, 11), R.id.city_cd));

			network(false);
			// Each list opened while offline must show the toast and close its loading dialog.
			for (int menu : new int[] { R.id.Button01, R.id.Button03, R.id.Button04, R.id.Button02 }) {
				toastAfter(() -> main.findViewById(menu).performClick(), "网络异常,请检查网络");
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			network(true);
		}
	}

	@Test
	public void listsShowNewRowsAfterBeingEmptyAndKeepThemPastTheLastPage() throws Exception {
		String me = signedIn("listpages", "2");
		int[][] lists = { { R.id.Button01, R.id.me_de_che, R.id.MeChe_Yes_lay, R.id.MeChe_No_lay },
				{ R.id.Button02, R.id.me_de_huo, R.id.MeHuo_Yes_lay, R.id.MeHuo_No_lay },
				{ R.id.Button03, R.id.me_de_jibiao, R.id.MeBid_Yes_lay, R.id.MeBid_No_lay } };
		// Opens on Button05, then visits each list while there is no data, so each list first
		// shows its empty layout.
		MainFragmentActivity main = centre(R.id.Button05);
		for (int[] l : lists) {
			main.findViewById(l[0]).performClick();
			waitFor(() -> main.findViewById(l[3]).getVisibility() == View.VISIBLE);
		}
		for (int i = 0; i < 10; i++) {
			cargo(800, me, "湛江", "茂名");
			cargo(207, me, "湛江", "茂名");
			post(402, "userid", me, "carno", "粤B240" + i, "depart", "南山", "purpose", "宝安", "phone",
					"13900000024", "typeid", "1", "city", "深圳", "carhost", "listpages车主", "cardescribe", "");
		}
		for (int[] l : lists) {
			main.findViewById(l[0]).performClick();
			ListView list = loaded(main, l[1], 10);
			assertEquals(View.VISIBLE, main.findViewById(l[2]).getVisibility());
			// Ten rows fill page 1, so the next page is empty. The toast says everything is
			// loaded, the ten rows and the list layout stay, and the footer reads 已加载全部.
			toastAfter(() -> more(list), "已加载所有数据");
			assertEquals(12, list.getAdapter().getCount());
			assertEquals(View.VISIBLE, main.findViewById(l[2]).getVisibility());
			assertEquals("已加载全部", footer(list));
		}

		// a pull-down after the last page starts again from page 1
		cargo(207, me, "阳江", "茂名");
		ListView bidding = main.findViewById(R.id.me_de_jibiao);
		// A pull after the last page reloads page 1: the newest cargo, 阳江, becomes row 1 and the
		// count is back to 12.
		pull(bidding);
		waitFor(() -> "阳江".equals(text(row(bidding, 1), R.id.bidcity_cd)));
		assertEquals(12, bidding.getAdapter().getCount());
	}

	@Test
	public void myBidsShownAgainStartFromPageOne() throws Exception {
		String owner = user("listagainOwner", "2");
		String me = signedIn("listagain", "1");
		// Eleven bids: after paging to a count of 13, leaving and reopening must reload page 1,
		// with the newest bid, 佛山10, first.
		for (int i = 0; i < 11; i++) quote(cargo(207, owner, "佛山" + i, "江门"), me, "100");
		MainFragmentActivity main = centre(R.id.Button04);
		ListView list = loaded(main, R.id.jibiaome_de, 10);
		more(list);
		waitFor(() -> list.getAdapter().getCount() == 13);
		main.findViewById(R.id.Button05).performClick();
		main.findViewById(R.id.Button04).performClick();
		waitFor(() -> list.getAdapter().getCount() == 12 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("佛山10", text(row(list, 1), R.id.city_cd));
	}

	@Test
	public void olderDetailsOfBoatPartsAndOfAVintageCarWithoutItsWorkingState() throws Exception {
		String me = signedIn("listkinds", "2");
		// Bidding cargo is posted with category and subcategory codes and a length with its unit
		// code; the details show these as the labels checked below.
		String part = (String) post(207, "user_id", me, "biddstatus", "1", "category_id", "9", "subcategory_id", "21",
				"description", "船用螺旋桨", "lenth[0]", "3", "lenth_unit[0]", "2").get("id");
		Intent bidding = new Intent(RuntimeEnvironment.getApplication(), Details_Activity_backup.class)
				.putExtra("user_id", me).putExtra("biddstatus", "1");
		// Offline, the details never arrive, yet 成交 still opens the bidders for the goodsid in the
		// intent.
		offline(() -> { // the details don't come; 成交 still opens the bidders
			Details_Activity_backup waiting = Robolectric.buildActivity(Details_Activity_backup.class,
					new Intent(bidding).putExtra("goodsid", part)).setup().get();
			waiting.findViewById(R.id.ChengJiao_bt).performClick();
			assertEquals(part, shadowOf(waiting).getNextStartedActivity().getStringExtra("goodsid"));
		});
		Details_Activity_backup d = details(new Intent(bidding).putExtra("goodsid", part));
		assertEquals("船配件及零件", text(d, R.id.ErJi_tv));
		assertEquals("3", text(d, R.id.ChangDu_tv));
		assertEquals("米", text(d, R.id.ChangDu_DW_tv));
		assertEquals(View.VISIBLE, d.findViewById(R.id.changdu_lay).getVisibility());

		// the other-vehicles form sends no working state when its box stays unticked
		String car = (String) post(207, "user_id", me, "biddstatus", "1", "category_id", "7", "subcategory_id", "14",
				"description", "老爷车一辆", "make[0]", "福特").get("id");
		// This vehicle post carries a make but no working state, and its details still load.
		Details_Activity_backup c = details(new Intent(bidding).putExtra("goodsid", car));
		assertEquals("老爷车", text(c, R.id.ErJi_tv));
		assertEquals("福特", text(c, R.id.ChangShang_tv));
	}

	@Test
	public void followsLoadPageByPageThroughAFailure() throws Exception {
		String me = signedIn("listfollows", "2");
		for (char c = 'a'; c <= 'k'; c++) {
			// Eleven follows, users a to k, fill page 1 and one row of page 2.
			post(130, "to_user_id", me, "form_user_id", user("listfollow" + c, "1"));
		}
		MainFragmentActivity main = centre(R.id.wdgz);
		ListView list = loaded(main, R.id.WDGZlist_lv, 10);
		// Row 11 is the footer, which follows the ten data rows.
		TextView footer = (TextView) row(list, 11);
		offline(() -> {
			row(list, 1).findViewById(R.id.Signlist_attention2_lay).performClick();
			toast("请检查网络");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// Resetting lets the second, identical toast be seen as new.
			ShadowToast.reset();
			footer.performClick();
			toast("请检查网络");
			// A failed page leaves the footer ready to ask again.
			assertEquals("加载更多", footer.getText().toString());
		});
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() == 13); // the failed page 2 is asked again
		main.findViewById(R.id.Button01).performClick();
		main.findViewById(R.id.wdgz).performClick();
		loaded(main, R.id.WDGZlist_lv, 10); // shown again from page 1
	}

	@Test
	public void leavingBeforeTheFollowsArriveIsNoCrash() throws Exception {
		signedIn("listleaver", "2");
		ActivityController<MainFragmentActivity> centre = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		Thread[] worker = new Thread[1];
		Throwable[] crash = new Throwable[1];
		// The block holds server's monitor until the centre has been paused, stopped and
		// destroyed, and then releases it.
		synchronized (server) { // the server answers once the user has left
			centre.get().findViewById(R.id.wdgz).performClick();
			// The follows load runs on a thread with WoDeGuanZhuFragment code on its stack. Its
			// uncaught exceptions are recorded, so a crash on the late reply fails the test.
			waitFor(() -> (worker[0] = threadIn(WoDeGuanZhuFragment.class)) != null);
			worker[0].setUncaughtExceptionHandler((t, e) -> crash[0] = e);
			centre.pause().stop().destroy();
		}
		// Waits up to ten seconds for the worker to finish after the reply.
		worker[0].join(10000);
		assertNull(crash[0]);
	}

	@Test
	public void biddersLoadPageByPageAndReloadFromTheFirst() throws Exception {
		String me = signedIn("listbids", "2");
		String goods = cargo(207, me, "宜昌", "武汉");
		// Ten quotes fill page 1 exactly.
		for (int i = 0; i < 10; i++) {
			quote(goods, user("listbid" + i, "1"), "50" + i);
		}
		BidUserActivity bidders = Robolectric.buildActivity(BidUserActivity.class,
				new Intent().putExtra("goodsid", goods)).setup().get();
		ListView list = loaded(bidders, R.id.bid_CheYuan_lv, 10);
		TextView footer = (TextView) row(list, 11);
		footer.performClick(); // page 2 is empty
		waitFor(() -> "加载更多".equals(footer.getText().toString()));
		// An empty page 2 turns the footer back to 加载更多 and shows User_No_lay.
		assertEquals(View.VISIBLE, bidders.findViewById(R.id.User_No_lay).getVisibility());
		offline(() -> {
			footer.performClick();
			toast("网络异常,请检查网络");
			assertEquals("加载更多", footer.getText().toString());
		});
		// An eleventh quote makes page 2 non-empty when it is asked for again.
		quote(goods, user("listbid10", "1"), "510");
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() == 13); // page 2 again
		// Accepting a bidder reloads the list from page 1, dropping back to ten rows.
		row(list, 1).findViewById(R.id.bid_true).performClick();
		confirm();
		toast("已选中该竞标者");
		waitFor(() -> list.getAdapter().getCount() == 12); // page 1 again
	}

	private static Thread threadIn(Class<?> c) {
		// Scans every live thread's stack and returns the first one with a frame whose class name
		// starts with c's name, which also matches c's inner and anonymous classes such as c$1.
		// Returning null lets waitFor try again.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().startsWith(c.getName())) {
					return t.getKey();
				}
			}
		}
		return null;
	}
}
