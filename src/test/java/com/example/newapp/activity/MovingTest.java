/*
 * Robolectric tests for the moving flow reached from home's 搬家 entry: the per-city list paged ten
 * rows at a time, search through Move_SeekActivity, publishing through Move_ReleaseActivity and
 * CalendarActivity, the details page, and the user's own orders. Rows are seeded by posting to the
 * server directly with seed, and each test uses city names that no other test uses, so a list for
 * that city shows only that test's rows. Each activity is built from the intent the previous one
 * started, and results are handed back by hand with receiveResult. Tests change the static
 * HomeActivity.city and the network state, so both are restored after each test.
 */
package com.example.newapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.SouJiKj.Move_SeekActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.example.newstool.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MovingTest extends ServerTestSupport {

	/**
	 * Holds the static HomeActivity.city from test start so that restoreCity can put it back.
	 */
	private String cityBefore;

	@Before
	public void keepCity() {
		cityBefore = HomeActivity.city;
		server.setLatestVersion("1.0", "http://203.0.113.10/uploads/app/app_logistics.apk", "修复若干问题");
	}

	@After
	public void restoreCity() {
		HomeActivity.city = cityBefore;
		// The network is switched on here as well, so a test that fails between network(false) and
		// network(true) does not leave later tests offline.
		network(true);
	}

	/** Home 搬家 with the current city set to city: the moving list as the app opens it. */
	private static Move_ListActivity openList(String city) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Set after setup, so the list opens for the city the test asks for, whatever setup left
		// in the field.
		HomeActivity.city = city;
		home.findViewById(R.id.home_bianjia).performClick();
		return Robolectric.buildActivity(Move_ListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Taps 加载更多 with the network off, then again with it on; returns once the list has rows rows. */
	private static void loadMoreAfterAFailure(ListView lv, int rows) {
		network(false);
		// The last position is the footer, the item rows() leaves out, and clicking it while
		// offline must raise the network toast.
		lv.performItemClick(null, lv.getCount() - 1, 0);
		waitFor(() -> "网络异常,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		network(true);
		// With the network back, the same footer click must load the rest, and the wait ends once
		// the row count reaches rows.
		lv.performItemClick(null, lv.getCount() - 1, 0);
		waitFor(() -> rows(lv).size() == rows);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The rows the list shows, each as "title|from|to|date". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Counts only data rows, skipping headers and footers, and a null adapter gives an empty
		// list. For example, with one header, ten rows and one footer the count is 12, so i runs
		// from 1 to 10.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
				&& i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, so rows that are
			// not on screen are read as well.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.MoveList_Title_tv) + "|" + text(row, R.id.MoveList_ChuFaDi_tv) + "|"
					+ text(row, R.id.MoveList_MuDiDi_tv) + "|" + text(row, R.id.MoveList_time));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches from the decor view so that any view in the activity's window can be found.
		return text(a.getWindow().getDecorView(), id);
	}

	private static void seed(String userId, String from, String to, String title) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		m.put("user_id", userId);
		m.put("collec_city", from);
		m.put("deli_city", to);
		m.put("description", title);
		// Every seeded row has this date, which is why the list rows in the seeding tests end with
		// 2031-01-01.
		m.put("moving_date", "2031-01-01");
		// Seeded rows are posted to the publish endpoint directly and skip the release form, so
		// lists show them as they show published ones.
		HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=501", m);
	}

	private static void select(Activity a, int spinnerId, int position) {
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		// Half a second of main looper time lets the spinner's selection listener run, for example
		// refilling the city spinner after the province changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** From the list of the given city: 发布 → fills the form (date 2031-03-09) → 发布; returns the finished form. */
	private static Move_ReleaseActivity publish(String city, int cityIndex, String title, boolean counts) {
		Move_ListActivity list = openList(city);
		list.findViewById(R.id.release_btn).performClick();
		Move_ReleaseActivity form = follow(list, Move_ReleaseActivity.class);
		((EditText) form.findViewById(R.id.BanJia_BiaoTi_et)).setText(title);
		((EditText) form.findViewById(R.id.ChuFa_XXDZ_et)).setText("八一路1号");
		((EditText) form.findViewById(R.id.MuDiD_XXDZ_et)).setText("滨江路2号");
		((EditText) form.findViewById(R.id.YZMC_et)).setText("王先生");
		((EditText) form.findViewById(R.id.DianHua_et)).setText("13800000010");
		((EditText) form.findViewById(R.id.WeiXin_et)).setText("wx10");
		((EditText) form.findViewById(R.id.Eamil_et)).setText("m10@example.com");
		((EditText) form.findViewById(R.id.XiangQingMS_et)).setText("钢琴要小心");
		// data_lay opens CalendarActivity for a result, and since Robolectric does not launch
		// started activities, the test builds it and returns its result by hand.
		form.findViewById(R.id.data_lay).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pick.intent).setup().get();
		((DatePicker) calendar.findViewById(R.id.Calendar_dp)).updateDate(2031, 2, 9);
		calendar.findViewById(R.id.Calendar_Ok_btn).performClick();
		shadowOf(form).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		select(form, R.id.ChuFa_XXDZ_sp1, 27); // 西藏省
		// cityIndex is a position in the chosen province's city list: the tests pass 0 for 拉萨 and
		// 6 for 林芝.
		select(form, R.id.ChuFa_XXDZ_sp2, cityIndex);
		select(form, R.id.MuDiD_XXDZ_sp1, 2); // 上海市
		select(form, R.id.ChuFa_FCLX_sp, 1); // 仓库
		select(form, R.id.MuDi_JHLC_sp, 9); // 10+
		((CheckBox) form.findViewById(R.id.ChuFa_XYDB_cb)).setChecked(true);
		if (counts) {
			((CheckBox) form.findViewById(R.id.MuDi_WPQD_cb)).setChecked(true);
			ViewGroup rooms = form.findViewById(R.id.Radio_lay);
			// Child 0 of Radio_lay is skipped. In each later child every row holds an EditText at
			// index 1, and n numbers those fields 1, 2, 3 and so on across all rooms in order.
			for (int r = 1, n = 1; r < rooms.getChildCount(); r++) {
				ViewGroup room = (ViewGroup) rooms.getChildAt(r);
				for (int i = 0; i < room.getChildCount(); i++) {
					((EditText) ((ViewGroup) room.getChildAt(i)).getChildAt(1)).setText(String.valueOf(n++));
				}
			}
		}
		form.findViewById(R.id.issue_btn).performClick();
		// A successful publish finishes the form, so waitFor returns once the post reply has been
		// handled.
		waitFor(form::isFinishing);
		return form;
	}

	@Test
	public void listShowsTheCurrentCityTenAPageAndOpensARow() throws Exception {
		// Twelve rows fill one page of ten and leave two for the next page.
		for (int i = 1; i <= 12; i++) {
			seed("", "十甲城", "十乙城", "甲城搬家" + i);
		}
		Move_ListActivity list = openList("十甲城");
		ListView lv = list.findViewById(R.id.Move_list);
		waitFor(() -> rows(lv).size() == 10);
		// Newest first: the last row seeded, number 12, is at the top.
		assertEquals("甲城搬家12|十甲城|十乙城|2031-01-01", rows(lv).get(0));

		// Selecting position 10 scrolls to the end of the first page, which is expected to load
		// the next page, and idling lets the scroll listener run.
		lv.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> rows(lv).size() == 12);
		// This toast is expected because no page follows the second one.
		assertEquals("已加载所有数据", ShadowToast.getTextOfLatestToast());
		assertEquals("甲城搬家1|十甲城|十乙城|2031-01-01", rows(lv).get(11));

		// Position 1 is the first data row, after the single header.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Move_DetailsActivity details = follow(list, Move_DetailsActivity.class);
		waitFor(() -> "甲城搬家12".equals(text(details, R.id.MoveDet_Title_tv)));
	}

	@Test
	public void searchWithADestinationReloadsTheListAndBackKeepsIt() throws Exception {
		seed("", "十丙城", "十丁城", "丙到丁");
		seed("", "十丙城", "十戊城", "丙到戊");
		// 十空城 has no seeded rows, so the empty layout must be visible and the list layout hidden.
		Move_ListActivity list = openList("十空城");
		waitFor(() -> list.findViewById(R.id.Move_No_lay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.Move_Yes_lay).getVisibility());

		list.findViewById(R.id.move_sou_lay).performClick();
		ShadowActivity.IntentForResult seek = shadowOf(list).getNextStartedActivityForResult();
		Move_SeekActivity back = Robolectric.buildActivity(Move_SeekActivity.class, seek.intent).setup().get();
		back.findViewById(R.id.MoveSeek_Back_btn).performClick();
		assertNull(shadowOf(back).getResultIntent());
		// Back leaves no result intent, so the list must cope with a null result.
		shadowOf(list).receiveResult(seek.intent, shadowOf(back).getResultCode(), null);

		list.findViewById(R.id.move_sou_lay).performClick();
		seek = shadowOf(list).getNextStartedActivityForResult();
		Move_SeekActivity search = Robolectric.buildActivity(Move_SeekActivity.class, seek.intent).setup().get();
		((EditText) search.findViewById(R.id.MoveSeek_Depart_et)).setText("十丙城");
		((EditText) search.findViewById(R.id.MoveSeek_Bourn_et)).setText("十丁城");
		search.findViewById(R.id.MoveSeek_Ok_btn).performClick();
		// The result carries both city names, and the list must reload with the row to 十丁城 only,
		// without the row to 十戊城.
		shadowOf(list).receiveResult(seek.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		ListView lv = list.findViewById(R.id.Move_list);
		waitFor(() -> rows(lv).size() == 1);
		assertEquals("丙到丁|十丙城|十丁城|2031-01-01", rows(lv).get(0));
		assertEquals(View.VISIBLE, list.findViewById(R.id.Move_Yes_lay).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.Move_No_lay).getVisibility());
	}

	@Test
	public void detailsShowEveryPublishedField() throws Exception {
		// signedIn returns the user id, and details must show that id in Det_userid.
		String me = signedIn("mov_details", "2");
		publish("林芝", 6, "林芝搬家", true);
		Move_ListActivity list = openList("林芝");
		ListView lv = list.findViewById(R.id.Move_list);
		waitFor(() -> rows(lv).size() == 1);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Move_DetailsActivity details = follow(list, Move_DetailsActivity.class);
		waitFor(() -> details.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);

		// Each value is matched with the id at the same index in infoIds, so both arrays must keep
		// the same order and length. The address is province, city and street joined, and 仓库 and
		// 10+ are the spinner choices made in publish.
		String[] info = {me, "林芝搬家", "2031-03-09", "西藏省林芝八一路1号", "仓库", "1", "1", "有", "不需要", "需要",
				"上海滨江路2号", "楼房", "1", "10+", "有", "需要", "王先生", "13800000010", "wx10", "m10@example.com", "钢琴要小心"};
		int[] infoIds = {R.id.Det_userid, R.id.MoveDet_Title_tv, R.id.MoveDet_RiQi_tv, R.id.DetCF_XXDZ_tv, R.id.DetCF_FCLX_tv,
				R.id.DetCF_FS_tv, R.id.DetCF_LC_tv, R.id.DetCF_DT_tv, R.id.DetCF_DB_tv, R.id.DetCF_XYZC_tv, R.id.DetMD_XXDZ_tv,
				R.id.DetMD_LX_tv, R.id.DetMD_FS_tv, R.id.DetMD_LC_tv, R.id.DetMD_DT_tv, R.id.DetMD_BZ_tv, R.id.Det_YZMC_tv,
				R.id.Det_DH_tv, R.id.Det_WX_tv, R.id.Det_email_tv, R.id.Det_XQMS};
		for (int i = 0; i < info.length; i++) {
			assertEquals(info[i], text(details, infoIds[i]));
		}
		// The publish date is not one the test sets, so the test only checks that it is not empty.
		assertFalse(text(details, R.id.Det_FaBuRiQi_tv).isEmpty());
		// These are the running numbers publish wrote into the room fields, so each value gives
		// that field's position in the Radio_lay order.
		assertEquals("1", text(details, R.id.Det_WSCTG));
		assertEquals("10", text(details, R.id.Det_WSLDD));
		assertEquals("32", text(details, R.id.Det_CTCZ));
		assertEquals("33", text(details, R.id.Det_CTLDD));
		assertEquals("39", text(details, R.id.Det_KTLDD));
		assertEquals("43", text(details, R.id.Det_KTCZ));
		assertEquals("77", text(details, R.id.Det_QTXCQ));
	}

	@Test
	public void publishStoresTheOrderForItsCity() throws Exception {
		signedIn("mov_publish", "2");
		Move_ReleaseActivity form = publish("拉萨", 0, "拉萨搬家", false);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The date is shown across three views, with the month padded to 03.
		assertEquals("2031" + "03" + "09", text(form, R.id.year_tv) + text(form, R.id.month_tv) + text(form, R.id.day_tv));

		ListView lv = openList("拉萨").findViewById(R.id.Move_list);
		// In the list the departure shows as province and city joined, and the destination shows
		// as 上海.
		waitFor(() -> rows(lv).contains("拉萨搬家|西藏省拉萨|上海|2031-03-09"));
	}

	@Test
	public void publishingWithoutADateIsRefused() throws Exception {
		signedIn("mov_nodate", "2");
		Move_ListActivity list = openList("拉萨");
		list.findViewById(R.id.release_btn).performClick();
		Move_ReleaseActivity form = follow(list, Move_ReleaseActivity.class);
		form.findViewById(R.id.data_lay).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pick.intent).setup().get();
		calendar.findViewById(R.id.Calendar_Back_btn).performClick();
		shadowOf(form).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		// Backing out of the calendar leaves the placeholder ----, which means no date was chosen.
		assertEquals("----", text(form, R.id.year_tv));

		form.findViewById(R.id.issue_btn).performClick();
		// The form is expected to refuse to publish without a date and to stay open.
		assertEquals("请选择搬家日期", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void myMovingOrdersListOnlyMine() throws Exception {
		String me = signedIn("mov_mine", "2");
		seed(me, "十己城", "十庚城", "我的搬家一");
		// A row from another user in the same city checks that 我的搬家 filters by user and not only
		// by city.
		seed("someone-else", "十己城", "十庚城", "别人的搬家");
		Move_ListActivity list = openList("十己城");
		list.findViewById(R.id.MeMove_btn).performClick();
		Move_MeListActivity mine = follow(list, Move_MeListActivity.class);
		assertEquals("我的搬家", text(mine, R.id.tou_tVID));
		// The view with id lay is hidden when the list opens as 我的搬家.
		assertEquals(View.GONE, mine.findViewById(R.id.lay).getVisibility());
		ListView lv = mine.findViewById(R.id.Move_list);
		waitFor(() -> rows(lv).size() == 1);
		assertEquals("我的搬家一|十己城|十庚城|2031-01-01", rows(lv).get(0));
	}

	@Test
	public void aFailedLoadMoreCanBeRetried() throws Exception {
		String me = signedIn("mov_retry", "2");
		for (int i = 1; i <= 12; i++) {
			// The rows are seeded under the signed-in user, so the same twelve rows also fill
			// 我的搬家, and the retry can be checked in both lists.
			seed(me, "廿二城", "廿三城", "重试搬家" + i);
		}
		Move_ListActivity list = openList("廿二城");
		ListView lv = list.findViewById(R.id.Move_list);
		waitFor(() -> rows(lv).size() == 10);
		loadMoreAfterAFailure(lv, 12);
		assertEquals("重试搬家1|廿二城|廿三城|2031-01-01", rows(lv).get(11));

		list.findViewById(R.id.MeMove_btn).performClick();
		ListView mine = follow(list, Move_MeListActivity.class).findViewById(R.id.Move_list);
		waitFor(() -> rows(mine).size() == 10);
		loadMoreAfterAFailure(mine, 12);
		assertEquals("重试搬家1|廿二城|廿三城|2031-01-01", rows(mine).get(11));
	}

	@Test
	public void aFailedPublishKeepsTheFormAndQinghaiHasItsCities() throws Exception {
		signedIn("mov_fail", "2");
		Move_ListActivity list = openList("西宁");
		list.findViewById(R.id.release_btn).performClick();
		Move_ReleaseActivity form = follow(list, Move_ReleaseActivity.class);
		select(form, R.id.ChuFa_XXDZ_sp1, 26); // 青海省
		Spinner cities = form.findViewById(R.id.ChuFa_XXDZ_sp2);
		// Province position 26 must refill the city spinner with eight entries, starting with 西宁.
		assertEquals("西宁", cities.getItemAtPosition(0));
		assertEquals(8, cities.getCount());
		form.findViewById(R.id.data_lay).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pick.intent).setup().get();
		// OK is pressed without changing the picker, so the form gets a date and passes that
		// check.
		calendar.findViewById(R.id.Calendar_Ok_btn).performClick();
		shadowOf(form).receiveResult(pick.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());

		network(false);
		// With the network off the post fails, and the form must show 发布失败 and stay open.
		form.findViewById(R.id.issue_btn).performClick();
		waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}
}
