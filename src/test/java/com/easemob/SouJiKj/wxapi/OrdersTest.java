/*
 * Builds orders on the server through direct posts: owners, drivers, goods, quotes and status
 * changes. It then checks that the app's order list, quote list, details and rating screens show
 * them and move them on. deal() creates an owner, a driver and one goods, then pushes the goods
 * through 2, 3 or 4 steps. myOrders opens the list, rows forces a layout so row views exist, and
 * label and clickRow shift every index by one for the header. Every test logs in through the app
 * before opening a list, because the list shows the logged-in user's orders.
 */
package com.easemob.SouJiKj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasazo.activity.x.Details_Activity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTestSupport {

	/** A cargo owner publishes through id 800 with the fields of the publish screen; returns the goods id. */
	private static String publish(String ownerNo, String from) throws Exception {
		// Only the city changes between calls, so rows can be told apart by their departure text.
		// The goods id comes back under "id".
		return (String) post(800, "titleStr", "家具" + from, "car_type", "1", "pickupProvince", "广东",
				"pickupCity", from, "pickupAddrStr", "科技园1号", "deliveryProvince", "湖南", "deliveryCity", "长沙",
				"deliveryAddrStr", "岳麓区2号", "delivery_date", "1767225600", "delivery_time", "1767261600",
				"closing_time", "1767139200", "contactName", "张三", "cellphone", "13800000000",
				"distribution_num", "1", "shipmentType", "家具", "volumeStr", "3", "weightStr", "2",
				"description", "小心轻放", "loading", "0", "user_id", ownerNo).get("id");
	}

	private static void quote(String driverNo, String goodsId, String price) throws Exception {
		// The status is compared with the Double 200.0, so the parsed answer carries it as a
		// double.
		assertEquals(200.0, post(852, "user_id", driverNo, "goods_id", goodsId, "goods_price", price).get("status"));
	}

	/** Owner, driver and one goods the driver quoted on, moved on to the given goods status (2, 3 or 4). */
	private static String[] deal(String name, int status) throws Exception {
		// The owner is named name+"o" and the driver name+"d". Tests later log in with those names
		// and "secret1".
		String owner = signedIn(name + "o", "2");
		String driver = signedIn(name + "d", "1");
		String goods = publish(owner, "深圳");
		quote(driver, goods, "880");
		// Status 2 is the quote alone. Status 3 adds post 803 naming the driver, and status 4 adds
		// post 807 on top of that.
		if (status >= 3) {
			post(803, "user_id", owner, "to_user_id", driver, "goods_id", goods);
		}
		if (status >= 4) {
			post(807, "user_id", owner, "goods_id", goods);
		}
		return new String[] {owner, driver, goods};
	}

	/** Opens my orders as the member centre does and waits for its rows. */
	private static MyCheAndHuoListActivity myOrders() {
		MyCheAndHuoListActivity list = Robolectric.buildActivity(MyCheAndHuoListActivity.class,
				new Intent()).setup().get();
		ListView view = list.findViewById(R.id.my_listview);
		// The count includes the header and a trailing item, so more than 2 means at least one
		// order row. For example, 10 quotes give a count of 12 in the last test.
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
		return list;
	}

	private static ListView rows(Activity a, int id) {
		ListView view = a.findViewById(id);
		// measure(0, 0) uses UNSPECIFIED specs. The 4000-pixel-tall layout then creates child
		// views for the rows, which getChildAt needs.
		view.measure(0, 0);
		view.layout(0, 0, 480, 4000);
		return view;
	}

	/** The state label of row n (0 = newest); the list's position 0 is its header. */
	private static String label(MyCheAndHuoListActivity list, int n) {
		// Child index n+1 matches list position n+1 only while the list is scrolled to the top,
		// which a fresh layout gives.
		return ((TextView) rows(list, R.id.my_listview).getChildAt(n + 1).findViewById(R.id.jinbiao)).getText()
				.toString();
	}

	private static Intent clickRow(MyCheAndHuoListActivity list, int n) {
		ListView view = rows(list, R.id.my_listview);
		// The position and the id are both n+1 because of the header. The intent returned is
		// consumed.
		view.performItemClick(view.getChildAt(n + 1), n + 1, n + 1);
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * Eleven goods are published, newest last: nine from one city, then an open one, then a quoted
	 * one. The newest comes first, so row 0 is the quoted goods and row 1 the open one.
	 */
	@Test
	public void ownerSeesHisOrdersAndTheirState() throws Exception {
		String owner = signedIn("ordlisto", "2");
		String driver = signedIn("ordlistd", "1");
		for (int i = 0; i < 9; i++) {
			publish(owner, "佛山");
		}
		String open = publish(owner, "深圳");
		String quoted = publish(owner, "广州");
		quote(driver, quoted, "500");
		loginThroughApp("ordlisto", "secret1");

		MyCheAndHuoListActivity list = myOrders();
		View row = rows(list, R.id.my_listview).getChildAt(1);
		assertEquals("  广东  广州", ((TextView) row.findViewById(R.id.BidList_ChuFaDi_tv)).getText().toString());
		assertEquals("车辆需求： 平板车", ((TextView) row.findViewById(R.id.car_type)).getText().toString());
		assertEquals("已有1人报价", label(list, 0));
		assertEquals("等待报价", label(list, 1));
		// the last row of the first page is in sight: the next page follows
		waitFor(() -> rows(list, R.id.my_listview).getAdapter().getCount() == 13);
		// Child 11 is row 10, the oldest goods and the first published.
		row = rows(list, R.id.my_listview).getChildAt(11);
		assertEquals("  广东  佛山", ((TextView) row.findViewById(R.id.BidList_ChuFaDi_tv)).getText().toString());

		// A quoted goods opens the quote list, while one without quotes opens the details screen
		// with status "1".
		Intent quotes = clickRow(list, 0);
		assertEquals(MyListInfoActivity.class.getName(), quotes.getComponent().getClassName());
		assertEquals(quoted, quotes.getStringExtra("id"));
		Intent details = clickRow(list, 1);
		assertEquals(Details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals(open, details.getStringExtra("goodsid"));
		assertEquals("1", details.getStringExtra("status"));
		assertEquals("2", details.getStringExtra("myStatus"));
	}

	/**
	 * The quote row shows the driver's name and price. The phone button calls the driver's
	 * username, and choosing the driver moves the goods on to the next label.
	 */
	@Test
	public void ownerChoosesADriverFromTheQuotes() throws Exception {
		String[] d = deal("ordchoose", 2);
		loginThroughApp("ordchooseo", "secret1");
		MyListInfoActivity quotes = Robolectric.buildActivity(MyListInfoActivity.class,
				clickRow(myOrders(), 0)).setup().get();
		ListView view = quotes.findViewById(R.id.my_listview_info);
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
		View row = rows(quotes, R.id.my_listview_info).getChildAt(1);
		assertEquals("姓名：测试ordchoosed", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("￥880", ((TextView) row.findViewById(R.id.price)).getText().toString());

		row.findViewById(R.id.tel).performClick();
		Intent dial = shadowOf(quotes).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:ordchoosed", dial.getDataString());

		row.findViewById(R.id.ok).performClick();
		waitFor(quotes::isFinishing);
		assertEquals("选标成功", ShadowToast.getTextOfLatestToast());
		MyCheAndHuoListActivity list = myOrders();
		assertEquals("等待收货", label(list, 0));
		Intent next = clickRow(list, 0);
		assertEquals(Details_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("status"));
		assertEquals(d[2], next.getStringExtra("goodsid"));
	}

	/**
	 * At status 3 the details button offers receipt. Confirming it closes the screen and moves the
	 * goods on.
	 */
	@Test
	public void ownerConfirmsReceipt() throws Exception {
		deal("ordreceipt", 3);
		loginThroughApp("ordreceipto", "secret1");
		Details_Activity details = Robolectric.buildActivity(Details_Activity.class,
				clickRow(myOrders(), 0)).setup().get();
		TextView button = details.findViewById(R.id.baojia);
		assertEquals("确认收货", button.getText().toString());
		button.performClick();
		waitFor(details::isFinishing);
		assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals("等待评价", label(myOrders(), 0));
	}

	/**
	 * The rating screen gets the driver as to_user_id and the owner as user_id. The stars and tags
	 * given here have to show on the driver's next quote.
	 */
	@Test
	public void ownerRatesTheDriver() throws Exception {
		String[] d = deal("ordrate", 4);
		loginThroughApp("ordrateo", "secret1");
		MyCheAndHuoListActivity list = myOrders();
		Intent rate = clickRow(list, 0);
		assertEquals(HPCPingjiaActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(d[1], rate.getStringExtra("to_user_id"));
		assertEquals(d[0], rate.getStringExtra("user_id"));
		HPCPingjiaActivity screen = Robolectric.buildActivity(HPCPingjiaActivity.class, rate).setup().get();
		screen.findViewById(R.id.star_four).performClick();
		screen.findViewById(R.id.tag_one).performClick();
		screen.findViewById(R.id.tag_five).performClick();
		((EditText) screen.findViewById(R.id.describe)).setText("很准时");
		screen.findViewById(R.id.ok).performClick();
		waitFor(screen::isFinishing);
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已评价", label(myOrders(), 0));

		// the driver's next quote shows the stars and tags he was given
		String next = publish(d[0], "东莞");
		quote(d[1], next, "600");
		Intent show = new Intent().putExtra("id", next);
		MyListInfoActivity quotes = Robolectric.buildActivity(MyListInfoActivity.class, show).setup().get();
		ListView view = quotes.findViewById(R.id.my_listview_info);
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
		View row = rows(quotes, R.id.my_listview_info).getChildAt(1);
		String tags = ((TextView) row.findViewById(R.id.tag_one)).getText() + "/"
				+ ((TextView) row.findViewById(R.id.tag_two)).getText();
		assertTrue(tags, tags.contains("准时") && tags.contains("沟通顺畅"));
		// After four stars the fourth star image is lit and the fifth is dark.
		assertEquals(R.drawable.star, shadowOf(row.findViewById(R.id.star_four).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.star_black,
				shadowOf(row.findViewById(R.id.star_five).getBackground()).getCreatedFromResId());
	}

	/**
	 * The driver reaches the rating screen from the same list. The extras carry the same pair as
	 * on the owner's side: to_user_id the driver and user_id the owner.
	 */
	@Test
	public void driverRatesTheCargoOwner() throws Exception {
		String[] d = deal("ordrateback", 4);
		loginThroughApp("ordratebackd", "secret1");
		MyCheAndHuoListActivity list = myOrders();
		assertEquals("等待评价", label(list, 0));
		Intent rate = clickRow(list, 0);
		assertEquals(CPHPingjiaActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals(d[1], rate.getStringExtra("to_user_id"));
		assertEquals(d[0], rate.getStringExtra("user_id"));
		CPHPingjiaActivity screen = Robolectric.buildActivity(CPHPingjiaActivity.class, rate).setup().get();
		assertEquals("请给货主评分", ((TextView) screen.findViewById(R.id.tt1)).getText().toString());
		screen.findViewById(R.id.star_five).performClick();
		screen.findViewById(R.id.tag_two).performClick();
		screen.findViewById(R.id.ok).performClick();
		waitFor(screen::isFinishing);
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已评价", label(myOrders(), 0));
	}

	/**
	 * There are three goods for one owner and driver, newest first: one rated through 808, one
	 * chosen through 803 with a second driver also quoting, and the first deal at status 4. The
	 * owner, the chosen driver and the losing driver each see their own label for every row.
	 */
	@Test
	public void eachStateHasItsLabelAndScreen() throws Exception {
		String[] d = deal("ordst", 4);
		String loser = signedIn("ordstl", "1");
		String chosen = publish(d[0], "珠海");
		quote(d[1], chosen, "300");
		quote(loser, chosen, "280");
		post(803, "user_id", d[0], "to_user_id", d[1], "goods_id", chosen);
		String rated = publish(d[0], "中山");
		quote(d[1], rated, "300");
		post(803, "user_id", d[0], "to_user_id", d[1], "goods_id", rated);
		post(807, "user_id", d[0], "goods_id", rated);
		post(808, "user_id", d[0], "to_user_id", d[1], "goods_id", rated, "star", "3");

		loginThroughApp("ordsto", "secret1");
		MyCheAndHuoListActivity list = myOrders();
		assertEquals("已评价", label(list, 0));
		assertEquals("等待收货", label(list, 1));
		assertEquals("等待评价", label(list, 2));
		Intent details = clickRow(list, 0);
		assertEquals(Details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("status"));
		assertEquals(rated, details.getStringExtra("goodsid"));

		loginThroughApp("ordstd", "secret1");
		list = myOrders();
		assertEquals("等待评价", label(list, 0));
		assertEquals("中标", label(list, 1));
		assertEquals("等待评价", label(list, 2));
		loginThroughApp("ordstl", "secret1");
		list = myOrders();
		assertEquals("未中标", label(list, 0));
		details = clickRow(list, 0);
		assertEquals(Details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("status"));
		assertEquals(chosen, details.getStringExtra("goodsid"));
	}

	/**
	 * Clicking four tags triggers the limit toast. The text field stops at 50 characters after 51
	 * are appended, and the counter then reads 0. A second rating screen for the same goods is
	 * refused and stays open.
	 */
	@Test
	public void aRatingTakesThreeTagsFiftyCharactersAndOnlyOnce() throws Exception {
		String[] d = deal("ordrr", 4);
		loginThroughApp("ordrro", "secret1");
		Intent rate = clickRow(myOrders(), 0);
		HPCPingjiaActivity screen = Robolectric.buildActivity(HPCPingjiaActivity.class, rate).setup().get();
		for (int tag : new int[] {R.id.tag_one, R.id.tag_two, R.id.tag_three, R.id.tag_four}) {
			screen.findViewById(tag).performClick();
		}
		assertEquals("最多只能选择3个标签", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.tag_two).performClick();
		screen.findViewById(R.id.tag_four).performClick();
		EditText describe = screen.findViewById(R.id.describe);
		describe.setText("");
		for (int i = 0; i < 51; i++) {
			describe.append("好");
		}
		assertEquals(50, describe.getText().length());
		assertEquals("0", ((TextView) screen.findViewById(R.id.hasnum_tv)).getText().toString());
		screen.findViewById(R.id.ok).performClick();
		waitFor(screen::isFinishing);

		HPCPingjiaActivity again = Robolectric.buildActivity(HPCPingjiaActivity.class, rate).setup().get();
		again.findViewById(R.id.ok).performClick();
		waitFor(() -> "只能评分一次".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	/**
	 * Eleven drivers are registered, but only ten quote at first. That fills one page: the header,
	 * ten rows and the footer make 12.
	 */
	@Test
	public void quotesComePageByPageEachOnItsOwnRow() throws Exception {
		String owner = signedIn("ordqo", "2");
		String goods = publish(owner, "惠州");
		String[] drivers = new String[11];
		for (int i = 0; i < 11; i++) {
			registerOnServer("ordq" + i, "secret1", "1");
			drivers[i] = (String) ((Map<?, ?>) post(104, "interfaceType", "1", "username", "ordq" + i, "password",
					"secret1").get("data")).get("id");
			if (i < 10) {
				quote(drivers[i], goods, "70" + i);
			}
		}
		MyListInfoActivity quotes = Robolectric.buildActivity(MyListInfoActivity.class,
				new Intent().putExtra("id", goods)).setup().get();
		ListView view = quotes.findViewById(R.id.my_listview_info);
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == 12);
		// Position 11 is the footer, which is the item right after the ten rows.
		TextView footer = (TextView) view.getAdapter().getView(11, null, view);
		footer.performClick(); // page 2 is empty
		// With page 2 still empty, the footer returns to its load-more text.
		waitFor(() -> "加载更多".equals(footer.getText().toString()));
		quote(drivers[10], goods, "710");
		footer.performClick();
		waitFor(() -> view.getAdapter().getCount() == 13); // page 2, once

		// A 600-pixel-tall viewport scrolled by 600 pixels makes the list recycle rows that left
		// the screen. Each row still on screen must then show the name for its own position.
		int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
		view.measure(width, height);
		view.layout(0, 0, 480, 600);
		view.scrollListBy(600); // scrolled down, the list hands the rows that left the screen back
		for (int i = 0; i < view.getChildCount(); i++) {
			// The minus one skips the header. Rows 0 to 10 belong to drivers ordq0 to ordq10, in
			// the order they quoted.
			int row = view.getFirstVisiblePosition() + i - 1;
			if (row >= 0 && row < 11) {
				assertEquals("姓名：测试ordq" + row,
						((TextView) view.getChildAt(i).findViewById(R.id.name)).getText().toString());
			}
		}
	}
}
