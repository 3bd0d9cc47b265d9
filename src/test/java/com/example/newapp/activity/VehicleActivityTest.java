/*
 * Runs Robolectric tests for the vehicle-source list screen and the screens it opens: search,
 * details, publishing, delisting, and the image and video viewers, against the ServerTestSupport
 * server. Owners are registered over HTTP and the list's city is set in the "user" shared
 * preferences before each screen is built. Search results go back to VehicleActivity by hand, by
 * delivering the search screen's result code and Intent to it. Steps that must fail are run inside
 * offline and checked through the network toast, and row counts always leave out the list's two
 * extra adapter rows.
 */
package com.example.newapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.brasazo.activity.x.ImageActivity;
import com.easemob.SouJiKj.CheYuan_SeekActivity;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.easemob.SouJiKj.wxapi.LoginActivity;
import com.example.newapp.AutoListView;
import com.example.newstool.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VehicleActivityTest extends ServerTestSupport {

	/** Registers a car owner (user_type "1") in a city through id 104, as the registration screens post it. */
	private static void owner(String name, String city, String models, String plate) throws Exception {
		// Registers one car owner per call; the driving_license value gives the row its license
		// icon, which aRecycledRowShowsOnlyItsOwnDocuments compares with an owner registered
		// without one.
		Map<String, String> m = new HashMap<String, String>();
		m.put("interfaceType", "2");
		m.put("user_type", "1");
		m.put("username", name);
		m.put("password", "secret1");
		m.put("full_name", "车主" + name);
		m.put("city", city);
		m.put("address", "南山区1号");
		m.put("models", models);
		m.put("number_plate", plate);
		m.put("driving_license", "http://203.0.113.10/uploads/banner/1.jpg");
		HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=104", m);
	}

	private static VehicleActivity vehiclesOf(String city) {
		// commit() writes synchronously, so the city is in the preferences before the activity is
		// created and loads its first page.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("city", city).commit();
		return Robolectric.buildActivity(VehicleActivity.class).setup().get();
	}

	private static int rows(AutoListView list) {
		// Gives -1 until the first load sets an adapter, so waits like rows(list) == 10 stay false
		// until data is shown; 2 is taken off for the extra rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static void loadMore(AutoListView list) {
		// The last adapter position is the footer, and clicking it requests the next page.
		list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
	}

	/** Answers VehicleActivity's search with what CheYuan_SeekActivity sets when it closes. */
	private static CheYuan_SeekActivity openSearch(VehicleActivity vehicles) {
		// peekNextStartedActivityForResult leaves the request queued, so answer can take it off
		// later and pair it with the search screen's result.
		vehicles.findViewById(R.id.CheYuan_SouSuo_lay).performClick();
		return Robolectric.buildActivity(CheYuan_SeekActivity.class,
				shadowOf(vehicles).peekNextStartedActivityForResult().intent).setup().get();
	}

	private static void answer(VehicleActivity vehicles, CheYuan_SeekActivity seek) {
		// The result only exists once the search screen has finished, so this is checked before it
		// is delivered.
		assertTrue(seek.isFinishing());
		shadowOf(vehicles).receiveResult(shadowOf(vehicles).getNextStartedActivityForResult().intent,
				shadowOf(seek).getResultCode(), shadowOf(seek).getResultIntent());
	}

	@Test
	public void browseACityPageByPageAndRefresh() throws Exception {
		// Eleven owners with plates 粤B4100 to 粤B4110: the first page shows the ten newest,
		// starting with 粤B4110, and load-more adds the last one along with the toast.
		for (int i = 0; i < 11; i++) {
			owner("vehbrowse" + i, "四号浏览市", "大型车", "粤B4" + (100 + i));
		}
		VehicleActivity vehicles = vehiclesOf("四号浏览市");
		AutoListView list = vehicles.findViewById(R.id.CheYuan_lv);
		waitFor(() -> rows(list) == 10);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("车型：大型车", text(first, R.id.car_type));
		assertEquals("车牌号：粤B4110", text(first, R.id.car_number));
		assertEquals("暂住：南山区1号", text(first, R.id.address));
		assertEquals(R.drawable.xingshizheng_light,
				shadowOf(first.findViewById(R.id.xingshi).getBackground()).getCreatedFromResId());

		loadMore(list);
		waitFor(() -> rows(list) == 11);
		assertEquals("已加载所有数据", ShadowToast.getTextOfLatestToast());

		// A drag from y 10 to 400 pulls the list down, which reloads it and brings it back to one
		// page of ten.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void anEmptyLastPageKeepsTheListAndEndsLoading() throws Exception {
		// Exactly ten owners fill the first page, so load-more gets an empty page: the list keeps
		// its rows and the footer at position 11 reads "已加载全部".
		for (int i = 0; i < 10; i++) {
			owner("vehlastpage" + i, "四号十车市", "大型车", "粤B5" + (100 + i));
		}
		VehicleActivity vehicles = vehiclesOf("四号十车市");
		AutoListView list = vehicles.findViewById(R.id.CheYuan_lv);
		waitFor(() -> rows(list) == 10);
		loadMore(list);
		waitFor(() -> "已加载所有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, rows(list));
		assertEquals(View.VISIBLE, vehicles.findViewById(R.id.Vehi_Yes_lay).getVisibility());
		assertEquals(View.GONE, vehicles.findViewById(R.id.Vehi_No_lay).getVisibility());
		assertEquals("已加载全部", ((TextView) list.getAdapter().getView(11, null, list)).getText().toString());
	}

	private static void pull(AutoListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** Runs the step with the network down and waits for the screen's 网络异常 toast. */
	private static void failing(Runnable step) {
		// Counts toasts before the step so the wait notices a new one; its text is checked after
		// offline has turned the network back on.
		int shown = ShadowToast.shownToastCount();
		offline(() -> {
			step.run();
			waitFor(() -> ShadowToast.shownToastCount() > shown);
		});
		assertEquals("网络异常,请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadsEndTheirProgressAndCanBeTriedAgain() throws Exception {
		for (int i = 0; i < 11; i++) {
			owner("vehretry" + i, "廿七重试市", "大型车", "粤B27" + (100 + i));
		}
		// A one-element array lets the lambda hand out the activity built while offline, whose
		// first load fails and must close its progress dialog.
		VehicleActivity[] vehicles = new VehicleActivity[1];
		failing(() -> vehicles[0] = vehiclesOf("廿七重试市"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		AutoListView list = vehicles[0].findViewById(R.id.CheYuan_lv);
		// After the network returns, a pull loads the first page; a failed load-more is tried
		// again, and row 11 then holds the oldest plate, 粤B27100.
		pull(list);
		waitFor(() -> rows(list) == 10);
		failing(() -> loadMore(list));
		loadMore(list);
		waitFor(() -> rows(list) == 11);
		assertEquals("车牌号：粤B27100", text(list.getAdapter().getView(11, null, list), R.id.car_number));
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnDocuments() throws Exception {
		owner("vehlicensed", "廿七复用市", "大型车", "粤B2701");
		// Registered without driving_license, so this owner's row gets no license background.
		post(104, "interfaceType", "2", "user_type", "1", "username", "vehunlicensed", "password", "secret1",
				"city", "廿七复用市", "models", "小型车", "number_plate", "粤B2702");
		AutoListView list = vehiclesOf("廿七复用市").findViewById(R.id.CheYuan_lv);
		waitFor(() -> rows(list) == 2);
		// Row 2 is the older, licensed owner; reusing its view as convertView for row 1 checks
		// that the adapter clears the background it had set.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(R.drawable.xingshizheng_light,
				shadowOf(row.findViewById(R.id.xingshi).getBackground()).getCreatedFromResId());
		row = list.getAdapter().getView(1, row, list);
		assertEquals("车牌号：粤B2702", text(row, R.id.car_number));
		assertEquals(null, row.findViewById(R.id.xingshi).getBackground());
	}

	@Test
	public void searchReloadsTheListForTheCityAndType() throws Exception {
		owner("vehseekBig", "四号搜索市", "大型车", "粤B6001");
		owner("vehseekSmall", "四号搜索市", "小型车", "粤B6002");
		// The list starts on a city with no owners, so the reload after the search is what shows
		// the rows.
		VehicleActivity vehicles = vehiclesOf("四号空城");
		waitFor(() -> vehicles.findViewById(R.id.Vehi_No_lay).getVisibility() == View.VISIBLE);

		CheYuan_SeekActivity seek = openSearch(vehicles);
		((EditText) seek.findViewById(R.id.CheSeek_Depart_et)).setText("四号搜索市");
		((Spinner) seek.findViewById(R.id.CheSeek_Car_sp)).setSelection(2);
		seek.findViewById(R.id.CheSeek_Ok_btn).performClick();
		answer(vehicles, seek);

		AutoListView list = vehicles.findViewById(R.id.CheYuan_lv);
		waitFor(() -> vehicles.findViewById(R.id.Vehi_Yes_lay).getVisibility() == View.VISIBLE);
		assertEquals(1, rows(list));
		assertEquals("车牌号：粤B6002", text(list.getAdapter().getView(1, null, list), R.id.car_number));
		assertEquals(View.GONE, vehicles.findViewById(R.id.Vehi_No_lay).getVisibility());
	}

	@Test
	public void leavingTheSearchWithBackKeepsTheListsCity() throws Exception {
		owner("vehseekBack", "四号返回市", "金杯", "粤B7001");
		VehicleActivity vehicles = vehiclesOf("四号返回市");
		AutoListView list = vehicles.findViewById(R.id.CheYuan_lv);
		waitFor(() -> rows(list) == 1);

		// The adapter is compared by identity, because the reload after leaving with back keeps
		// the same one row.
		Object shown = list.getAdapter();
		CheYuan_SeekActivity seek = openSearch(vehicles);
		seek.onBackPressed();
		answer(vehicles, seek);
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(1, rows(list));
		assertEquals("车型：金杯", text(list.getAdapter().getView(1, null, list), R.id.car_type));
	}

	@Test
	public void aRowShowsTheDriverAndTheVehicle() throws Exception {
		owner("vehdetail", "四号详情市", "大型车", "粤B8001");
		VehicleActivity vehicles = vehiclesOf("四号详情市");
		AutoListView list = vehicles.findViewById(R.id.CheYuan_lv);
		waitFor(() -> rows(list) == 1);
		// A details screen opened from the list gets no "key" extra; the progress layout and
		// delist button stay hidden, unlike in delistMyVehicle.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

		Intent started = shadowOf(vehicles).getNextStartedActivity();
		assertEquals(VehicleDetailsActivity.class.getName(), started.getComponent().getClassName());
		VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class, started).setup().get();
		waitFor(() -> details.findViewById(R.id.cheyuan_lay).getVisibility() == View.VISIBLE
				&& text(details, R.id.CheYuan_user_name_tv).length() > 0);
		assertEquals("姓名：车主vehdetail", text(details, R.id.CheYuan_user_name_tv));
		assertEquals("车型：大型车", text(details, R.id.car_type));
		assertEquals("车牌号：粤B8001", text(details, R.id.car_num));
		assertEquals("粤B8001", text(details, R.id.ChePaiHao_tv));
		assertEquals("大型车", text(details, R.id.QiCheLeiXing_tv));
		assertEquals("车主vehdetail", text(details, R.id.CheZhu_tv));
		// The phone field shows the registered username, because owner() sends no other phone.
		assertEquals("vehdetail", text(details, R.id.CY_DianHua_tv));
		assertEquals(View.GONE, details.findViewById(R.id.JinDu_Che_lay).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.CheXiaJia_bt).getVisibility());
	}

	@Test
	public void addingACarSourceAsksForALoginFirst() throws Exception {
		VehicleActivity vehicles = vehiclesOf("深圳");
		vehicles.findViewById(R.id.TianjiaCheYuan_btn).performClick();
		// Without a signed-in user the add button opens login; the same button on the same screen
		// opens the publish form once signedIn has run.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(vehicles).getNextStartedActivity().getComponent().getClassName());

		signedIn("vehaddcar", "1");
		vehicles.findViewById(R.id.TianjiaCheYuan_btn).performClick();
		assertEquals(PublishActivity.class.getName(),
				shadowOf(vehicles).getNextStartedActivity().getComponent().getClassName());
	}

	private static PublishActivity publishScreen() {
		// Callers sign in first, since otherwise the started Intent is the login screen's and the
		// form would be built from it.
		VehicleActivity vehicles = vehiclesOf("深圳");
		vehicles.findViewById(R.id.TianjiaCheYuan_btn).performClick();
		return Robolectric.buildActivity(PublishActivity.class, shadowOf(vehicles).getNextStartedActivity())
				.setup().get();
	}

	private static void chooseType(PublishActivity publish, int which) {
		publish.findViewById(R.id.same_TYEP).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Picks a type by list position and idles the main looper so the click's effect is applied
		// to the form; position 1 shows "金杯" and is later found under typeid 2.
		types.getListView().performItemClick(null, which, which);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String latestMessage() {
		// Validation and result messages show in the clearcache TextView of a custom alert dialog.
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.clearcache)).getText().toString();
	}

	@Test
	public void publishACarSource() throws Exception {
		String userNo = signedIn("vehpublish", "1");
		PublishActivity publish = publishScreen();
		((EditText) publish.findViewById(R.id.same_CF)).setText("南山");
		((EditText) publish.findViewById(R.id.same_MD)).setText("福田");
		((EditText) publish.findViewById(R.id.same_HAO)).setText("粤B9401");
		((EditText) publish.findViewById(R.id.same_PHONE)).setText("13800000401");
		((EditText) publish.findViewById(R.id.same_NAME)).setText("王师傅");
		chooseType(publish, 1);
		assertEquals("金杯", text(publish, R.id.same_TYEP));
		publish.findViewById(R.id.same_Image).performClick();
		// The result dialog comes after the server replies, so it is waited for; the validation
		// dialogs in the next test appear at once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.clearcache) != null);
		assertEquals("发布成功", latestMessage());

		Map<String, String> q = new HashMap<String, String>();
		q.put("typeid", "2");
		// Looks the source up by typeid and checks that it carries both the entered plate and the
		// signed-in user's number.
		String stored = HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=403", q);
		assertTrue(stored, stored.contains("\"carno\":\"粤B9401\"") && stored.contains("\"userid\":\"" + userNo + "\""));
	}

	@Test
	public void publishingReportsTheFirstMissingField() throws Exception {
		signedIn("vehpublishChecks", "1");
		PublishActivity publish = publishScreen();
		publish.findViewById(R.id.same_Image).performClick();
		// Checks run in form order: departure first, and the vehicle type is reported before the
		// empty owner name.
		assertEquals("请填写出发地", latestMessage());

		((EditText) publish.findViewById(R.id.same_CF)).setText("南山");
		((EditText) publish.findViewById(R.id.same_MD)).setText("福田");
		((EditText) publish.findViewById(R.id.same_HAO)).setText("粤B9402");
		((EditText) publish.findViewById(R.id.same_PHONE)).setText("13800000402");
		publish.findViewById(R.id.same_Image).performClick();
		assertEquals("请选择车辆类型", latestMessage());

		chooseType(publish, 0);
		publish.findViewById(R.id.same_Image).performClick();
		assertEquals("请车主姓名", latestMessage());
	}

	@Test
	public void confirmingAMissingFieldKeepsTheFormAndSuccessClosesIt() throws Exception {
		signedIn("vehpublishHint", "1");
		PublishActivity publish = publishScreen();
		((EditText) publish.findViewById(R.id.same_CF)).setText("南山");
		publish.findViewById(R.id.same_Image).performClick();
		assertEquals("请填写目的地", latestMessage());
		// Confirming a validation message leaves the form open with its text; only confirming
		// "发布成功" finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(publish.isFinishing());
		assertEquals("南山", text(publish, R.id.same_CF));

		((EditText) publish.findViewById(R.id.same_MD)).setText("福田");
		((EditText) publish.findViewById(R.id.same_HAO)).setText("粤B2703");
		((EditText) publish.findViewById(R.id.same_PHONE)).setText("13800002703");
		((EditText) publish.findViewById(R.id.same_NAME)).setText("李师傅");
		chooseType(publish, 0);
		publish.findViewById(R.id.same_Image).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.clearcache) != null);
		assertEquals("发布成功", latestMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(publish.isFinishing());
	}

	@Test
	public void delistMyVehicle() throws Exception {
		String userNo = signedIn("vehdelist", "1");
		// Creates a source owned by the signed-in user; the "key" extra opens details in owner
		// mode, where the delist button appears once loaded.
		post(402, "userid", userNo, "carno", "粤B4D113", "depart", "南山", "purpose", "福田", "phone", "13900000113",
				"typeid", "1", "city", "深圳", "carhost", "veh车主", "cardescribe", "");
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailsActivity.class)
				.putExtra("Vehicleid", userNo).putExtra("user_id", userNo).putExtra("key", true);
		VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class, mine).setup().get();
		View delist = details.findViewById(R.id.CheXiaJia_bt);
		waitFor(() -> delist.getVisibility() == View.VISIBLE);
		delist.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog reuses a layout whose openCamera button carries the "确定" label.
		assertEquals("确定", ((TextView) confirm.findViewById(R.id.openCamera)).getText().toString());
		confirm.findViewById(R.id.openCamera).performClick();
		waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isShowing());

		// A fresh details screen shows "已下架", the user's list from 110 is empty, and the category
		// list from 403 no longer has the plate.
		VehicleDetailsActivity again = Robolectric.buildActivity(VehicleDetailsActivity.class, mine).setup().get();
		waitFor(() -> "已下架".equals(text(again, R.id.CY_DianHua_tv)));
		assertTrue(((List<?>) post(110, "user_id", userNo).get("list")).isEmpty());
		assertFalse(post(403, "typeid", "1", "city", "深圳").get("list").toString().contains("粤B4D113"));
	}

	@Test
	public void viewersOpenForTheirUrl() {
		String picture = "http://203.0.113.10/uploads/banner/2.jpg";
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class,
				new Intent().putExtra("imageUrl", picture)).setup().get();
		ImageView full = image.findViewById(R.id.image_full);
		// The image loads after the screen is up, so the test waits for a drawable; the video view
		// is given the "url" extra at once and starts playing.
		waitFor(() -> full.getDrawable() != null);

		String video = "http://203.0.113.10/uploads/video/truck.mp4";
		PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class,
				new Intent().putExtra("url", video)).setup().get();
		VideoView view = play.findViewById(R.id.video_view);
		assertEquals(Uri.parse(video).toString(), shadowOf(view).getVideoURIString());
		assertTrue(view.isPlaying());
	}
}
