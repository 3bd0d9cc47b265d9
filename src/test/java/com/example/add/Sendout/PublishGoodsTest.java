/*
 * Tests the cargo-publishing flow end to end under Robolectric against the server that
 * ServerTestSupport provides. A signed-in user opens the form from the cargo list, fills its
 * pickers and text fields and publishes it. The test then reads the server's listing back and
 * finds its row by title. Photo and video tests drive ShangchuanActivity, Viod_1Activity and
 * player_Activity as started-for-result children, hand each result back by hand with
 * receiveResult, and check that the returned URLs reach the published row. Uploads are
 * asynchronous, so the tests poll with waitFor on toasts, timer text or log entries under the tag
 * 上传结果！. Camera, camcorder profile and storage are faked through shadows before the recorder
 * starts.
 */
package com.example.add.Sendout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.example.newapp.activity.BidActivity;
import com.example.newstool.HuoYuanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * signedIn, waitFor and offline are inherited from ServerTestSupport. Each test signs in under its
 * own user name and publishes under its own title, so rows left by other tests are never matched.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsTest extends ServerTestSupport {

	/** Logs in, opens the cargo list and taps its add button; returns the publishing screen it opens. */
	private JiaJuActivity openForm(String user) throws Exception {
		// The list gets the signed-in id as "userid" and "biddstatus" "0"; the form is reached
		// only through the list's add button, as a user reaches it.
		Intent list = new Intent(RuntimeEnvironment.getApplication(), BidActivity.class)
				.putExtra("userid", signedIn(user, "2")).putExtra("biddstatus", "0");
		BidActivity bid = Robolectric.buildActivity(BidActivity.class, list).setup().get();
		bid.findViewById(R.id.Bid_add).performClick();
		// Robolectric records startActivity instead of launching, so the form is built by hand
		// from the recorded intent after its class is checked.
		Intent next = shadowOf(bid).getNextStartedActivity();
		assertEquals(JiaJuActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(JiaJuActivity.class, next).setup().get();
	}

	/**
	 * Idling the main looper after each click runs whatever the click posted, such as showing the
	 * next dialog of a two-level picker, before the following pick looks for the latest dialog.
	 */
	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Province and destination pickers take two picks each, first level then second, so the calls
	 * must stay in this order. DatePickerDialog months are zero-based: updateDate(2030, 4, 6)
	 * becomes 2030-05-06, as the first test asserts. The deadline is set one day before delivery.
	 * The final idle flushes the last button click.
	 */
	private static void fillPickers(JiaJuActivity form) {
		form.findViewById(R.id.car_type).performClick();
		pick(1);
		form.findViewById(R.id.province).performClick();
		pick(0); // 广东省
		pick(0); // 深圳市
		form.findViewById(R.id.mudi_city).performClick();
		pick(1); // 北京市
		pick(0); // 北京市
		form.findViewById(R.id.riqi).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		form.findViewById(R.id.shijian).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deadline picker reuses the same dialog kind, so the latest dialog is fetched again
		// rather than reusing the delivery one.
		form.findViewById(R.id.jiezhi_riqi).performClick();
		date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 4, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly; no keyboard or focus change is involved.
	 */
	private static void type(JiaJuActivity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** Fills the whole form, with the title given, and publishes it; returns the row that 801 lists for it. */
	private static Map<?, ?> publish(JiaJuActivity form, String title) throws Exception {
		// The pickers are filled first, so the text fields are typed into a form whose choices are
		// already set.
		fillPickers(form);
		type(form, R.id.jiaju_biaotiID, title);
		type(form, R.id.address, "南山区科技园1号");
		type(form, R.id.address_mdd, "朝阳区建国路2号");
		type(form, R.id.lianxiren, "王先生");
		type(form, R.id.lianxifangshi, "13800138000");
		type(form, R.id.dianshu, "2");
		type(form, R.id.huowuleixing, "家具");
		type(form, R.id.tiji, "12");
		type(form, R.id.jiaju_zhongliangID, "3吨");
		type(form, R.id.describe, "轻拿轻放");
		// This radio button is what makes the listed row's loading field "1", as the first test
		// asserts.
		form.findViewById(R.id.radioFemale).performClick();
		form.findViewById(R.id.jiaju_quedingID).performClick();
		// Publishing is asynchronous; the success toast is the signal, and the form finishing
		// shows it closed itself afterwards.
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		// Reads the listing back through interface 801 with the pickup and delivery cities the
		// pickers chose. Only a row whose titleStr equals this test's title counts.
		Map<String, Object> answer = HuoYuanUtil.getMaps("1", "", "", "", "深圳市", "北京",
				"http://203.0.113.10/transportapi/nInterface.php?id=801", "0");
		for (Object row : (List<?>) answer.get("list")) {
			if (title.equals(((Map<?, ?>) row).get("titleStr"))) {
				return (Map<?, ?>) row;
			}
		}
		// Failing with the title makes a missing row visible instead of returning null to the
		// caller's asserts.
		throw new AssertionError(title + " is not listed");
	}

	@Test
	public void publishedCargoIsListedForItsPickupCity() throws Exception {
		JiaJuActivity form = openForm("pubpublish");
		Map<?, ?> row = publish(form, "pub 家具一批");
		// The form has finished, but its views still hold what the pickers set, so they can be
		// read after publishing.
		assertEquals("厢式车", ((TextView) form.findViewById(R.id.car_type)).getText().toString());
		assertEquals("深圳市", ((TextView) form.findViewById(R.id.city)).getText().toString());
		assertEquals("北京市", ((TextView) form.findViewById(R.id.mudi_province)).getText().toString());
		assertEquals("2030-05-06", ((TextView) form.findViewById(R.id.riqi)).getText().toString());
		assertEquals("08:30", ((TextView) form.findViewById(R.id.shijian)).getText().toString());
		assertEquals("北京市", row.get("deliveryCity"));
		assertEquals("2", row.get("car_type"));
		assertEquals("1", row.get("loading"));
		assertEquals("2030-05-06 08:30", row.get("delivery_time"));
		assertEquals("轻拿轻放", row.get("description"));
	}

	@Test
	public void firstFailingCheckIsShownAndNothingIsSent() throws Exception {
		JiaJuActivity form = openForm("pubchecks");
		form.findViewById(R.id.jiaju_quedingID).performClick();
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
		fillPickers(form);
		type(form, R.id.lianxiren, "王先生");
		form.findViewById(R.id.jiaju_quedingID).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// Any work the click posted runs here, and the form must still be open afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
	}

	/** The camera hands back a thumbnail: pause for the camera, its result, resume (as Android runs it). */
	private static void takePhoto(ActivityController<ShangchuanActivity> c) {
		// The first grid cell opens the chooser dialog whose openCamera button starts the capture
		// intent.
		GridView grid = c.get().findViewById(R.id.gridView1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
		IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Android pauses the activity before delivering a result and resumes it afterwards. The
		// activity's result handling runs between the two calls.
		c.pause();
		shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		c.resume();
	}

	private static byte[] fetch(String url) throws Exception {
		// Reads the whole response body; try-with-resources closes the stream even when the read
		// fails.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void photosAreUploadedAndTheirUrlsHandedBack() throws Exception {
		JiaJuActivity form = openForm("pubphotos");
		// The photo screen is started for a result, so its PathUrl comes back to the form through
		// receiveResult below.
		form.findViewById(R.id.jiaju_tupianBut).performClick();
		IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(ShangchuanActivity.class.getName(), open.intent.getComponent().getClassName());
		ActivityController<ShangchuanActivity> c = Robolectric.buildActivity(ShangchuanActivity.class, open.intent).setup();
		takePhoto(c);
		// Each upload must log before the next photo is taken, so the log count rises from 1 to 2.
		waitFor(() -> ShadowLog.getLogsForTag("上传结果！").size() == 1);
		takePhoto(c);
		waitFor(() -> ShadowLog.getLogsForTag("上传结果！").size() == 2);
		// The grid holds one cell per photo plus the first cell that opens the chooser: two photos
		// give 3.
		assertEquals(3, ((GridView) c.get().findViewById(R.id.gridView1)).getAdapter().getCount());
		c.get().findViewById(R.id.Void_btn).performClick();

		assertTrue(c.get().isFinishing());
		String urls = shadowOf(c.get()).getResultIntent().getStringExtra("PathUrl");
		// PathUrl starts with a comma, so splitting ",u1,u2" gives ["", "u1", "u2"].
		String[] parts = urls.split(",");
		assertEquals(3, parts.length);
		assertEquals("", parts[0]);
		assertTrue(parts[1].startsWith("http://203.0.113.10/uploads/img/"));
		// Downloading the second URL shows the upload is really served, not just named.
		assertTrue(fetch(parts[2]).length > 0);
		// Hands the photo screen's result back to the form as Android would on return.
		shadowOf(form).receiveResult(open.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		Map<?, ?> row = publish(form, "pub 带图");
		// The published row stores the two URLs without the leading empty entry, and the first
		// photo is used as thumb_img.
		assertEquals(parts[1] + "," + parts[2], row.get("car_img"));
		assertEquals(parts[1], row.get("thumb_img"));
	}

	@Test
	public void photoLimitIsFour() throws Exception {
		JiaJuActivity form = openForm("publimit");
		form.findViewById(R.id.jiaju_tupianBut).performClick();
		ActivityController<ShangchuanActivity> c = Robolectric.buildActivity(ShangchuanActivity.class,
				shadowOf(form).getNextStartedActivityForResult().intent).setup();
		for (int i = 0; i < 4; i++) {
			takePhoto(c);
		}
		// The chooser from the fourth photo is kept, so the test can check that a fifth tap opens
		// no new dialog.
		Dialog chooser = ShadowDialog.getLatestDialog();
		GridView grid = c.get().findViewById(R.id.gridView1);
		// Resetting makes the toast count start from zero, so exactly one toast is counted for the
		// refused tap.
		ShadowToast.reset();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(1, ShadowToast.shownToastCount());
		assertSame(chooser, ShadowDialog.getLatestDialog());
		// Refusing a fifth photo leaves the four uploads already running to finish.
		waitFor(() -> ShadowLog.getLogsForTag("上传结果！").size() == 4);
	}

	@Test
	public void recordedVideoIsUploadedAndItsUrlHandedBack() throws Exception {
		// The device: one back camera with a 480p profile, and an SD card.
		Camera.CameraInfo back = new Camera.CameraInfo();
		// With one back camera, a 480p profile and mounted storage, the recorder has everything it
		// asks for before it starts.
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		// Profile values are duration 10, MPEG-4 with H.264 at 720x480 and 30 frames per second,
		// and AAC audio.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
				10, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
				2000000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		JiaJuActivity form = openForm("pubvideo");
		form.findViewById(R.id.JiaJu_SPBut).performClick();
		IntentForResult openRecorder = shadowOf(form).getNextStartedActivityForResult();
		// The form starts the recorder with request code 1, and the same code is used when the
		// result is handed back below.
		assertEquals(1, openRecorder.requestCode);
		Viod_1Activity recorder = Robolectric.buildActivity(Viod_1Activity.class, openRecorder.intent).setup().get();
		SurfaceView preview = recorder.findViewById(R.id.shipin);
		// The fake holder gets a size as a real surface would once laid out, before recording is
		// started with the stops button.
		shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, 480, 640);
		recorder.findViewById(R.id.stops).performClick();
		TextView timer = recorder.findViewById(R.id.textView1);
		// The first wait sees the countdown running, for example "7s" or "10s". The second waits
		// for the text shown when the take ends by itself, after which the player is opened.
		waitFor(() -> timer.getText().toString().matches("([5-9]|10)s"));
		waitFor(() -> "8s后自动结束".equals(timer.getText().toString()));
		IntentForResult openPlayer = shadowOf(recorder).getNextStartedActivityForResult();
		assertEquals(player_Activity.class.getName(), openPlayer.intent.getComponent().getClassName());

		// The recorder shadow writes no file: the test puts a clip of its own where it was recorded.
		File clip = new File(openPlayer.intent.getStringExtra("path"));
		// The recorder writes under a TestCameraFile directory.
		assertTrue(clip.getPath().contains("/TestCameraFile/"));
		byte[] bytes = "pub clip".getBytes(StandardCharsets.UTF_8);
		// Known bytes let the download be compared byte for byte with what was uploaded.
		Files.write(clip.toPath(), bytes);
		player_Activity player = Robolectric.buildActivity(player_Activity.class, openPlayer.intent).setup().get();
		player.findViewById(R.id.shangchuan).performClick();
		waitFor(() -> "视频上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(player.isFinishing());
		String url = shadowOf(player).getResultIntent().getStringExtra("url");
		assertArrayEquals(bytes, fetch(url));

		// The recorder passes the player's URL on with result code 1 under the key VoidUrl. The
		// form then receives it, and the published row must carry it as car_video.
		shadowOf(recorder).receiveResult(openPlayer.intent, shadowOf(player).getResultCode(),
				shadowOf(player).getResultIntent());
		assertTrue(recorder.isFinishing());
		assertEquals(1, shadowOf(recorder).getResultCode());
		assertEquals(url, shadowOf(recorder).getResultIntent().getStringExtra("VoidUrl"));
		shadowOf(form).receiveResult(openRecorder.intent, 1, shadowOf(recorder).getResultIntent());
		assertEquals(url, publish(form, "pub 带视频").get("car_video"));
	}

	@Test
	public void failedVideoUploadSaysSoAndHandsNoUrl() throws Exception {
		// An empty file is enough to make the upload fail, as the toast shows.
		File empty = File.createTempFile("pubempty", ".mp4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), player_Activity.class)
				.putExtra("path", empty.getPath());
		player_Activity player = Robolectric.buildActivity(player_Activity.class, intent).setup().get();
		player.findViewById(R.id.shangchuan).performClick();
		waitFor(() -> "视频上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(player.isFinishing());
		// A failed upload still finishes the player, but hands back no url extra.
		assertFalse(shadowOf(player).getResultIntent().hasExtra("url"));
	}

	@Test
	public void photoIsAddedOnceAndRemovedOrFailedPhotosHandNoUrl() throws Exception {
		JiaJuActivity form = openForm("pubphotoOnce");
		form.findViewById(R.id.jiaju_tupianBut).performClick();
		ActivityController<ShangchuanActivity> c = Robolectric.buildActivity(ShangchuanActivity.class,
				shadowOf(form).getNextStartedActivityForResult().intent).setup();
		GridView grid = c.get().findViewById(R.id.gridView1);
		takePhoto(c);
		waitFor(() -> ShadowLog.getLogsForTag("上传结果！").size() == 1);
		// Pausing and resuming must not add the photo again: one photo plus the chooser cell is
		// still 2.
		c.pause().resume(); // screen off and on
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the photo cell asks for confirmation. Confirming removes it, leaving only the
		// chooser cell.
		grid.performItemClick(grid.getChildAt(1), 1, 1); // remove the uploaded photo
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getAdapter().getCount());
		takePhoto(c);
		waitFor(() -> ShadowLog.getLogsForTag("上传结果！").size() == 2);
		// offline cuts the server only for the block, so the third photo's upload fails and that
		// photo is not added to the grid.
		offline(() -> {
			takePhoto(c);
			waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertEquals(2, grid.getAdapter().getCount());
		c.get().findViewById(R.id.Void_btn).performClick();
		String urls = shadowOf(c.get()).getResultIntent().getStringExtra("PathUrl");
		// The second log entry belongs to the surviving upload and reads 成功! followed by the whole
		// PathUrl. The removed and failed photos are absent, so ",url" splits into 2 parts.
		assertEquals("成功!" + urls, ShadowLog.getLogsForTag("上传结果！").get(1).msg);
		assertEquals(2, urls.split(",").length);
	}

	@Test
	public void clipPlaysOnFirstTapAndFailedUploadSaysSo() throws Exception {
		File clip = File.createTempFile("pubclip", ".mp4");
		// The shadow player needs media info registered for the path before it will prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo());
		List<MediaPlayer> players = new ArrayList<>();
		// The listener records every player the activity creates, so the test can check it after
		// taps and after teardown.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> {
			// EMULATE makes calls in a wrong state behave as on a device instead of throwing in
			// the test.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
			players.add(p);
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), player_Activity.class)
				.putExtra("path", clip.getPath());
		ActivityController<player_Activity> c = Robolectric.buildActivity(player_Activity.class, intent).setup();
		c.get().findViewById(R.id.plays).performClick();
		// The clip plays on the first tap of plays, with no second tap needed.
		assertTrue(players.get(0).isPlaying());
		offline(() -> {
			c.get().findViewById(R.id.shangchuan).performClick();
			waitFor(() -> "视频上传失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertTrue(c.get().isFinishing());
		assertFalse(shadowOf(c.get()).getResultIntent().hasExtra("url"));
		c.pause().stop().destroy();
		// Destroying the activity must leave its player in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void leavingDuringATakeDropsItAndReturningPreviewsAgain() throws Exception {
		// A default CameraInfo faces back.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // a back camera, 480p, an SD card
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
				10, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
				2000000, 30, 720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Viod_1Activity recorder = Robolectric.buildActivity(Viod_1Activity.class).setup().get();
		SurfaceView preview = recorder.findViewById(R.id.shipin);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		holder.emitSurfaceChanged(PixelFormat.RGB_565, 480, 640);
		recorder.findViewById(R.id.stops).performClick();
		TextView timer = recorder.findViewById(R.id.textView1);
		// Any running count such as "3s" shows the take has started.
		waitFor(() -> timer.getText().toString().matches("\\d+s"));
		// The callbacks are called directly to simulate leaving the screen mid-recording.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder); // the user leaves the screen
		}
		waitFor(() -> "8s后自动结束".equals(timer.getText().toString()));
		// A dropped take starts no player, even though the timer reached its end text.
		assertNull(shadowOf(recorder).getNextStartedActivity());
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder); // and comes back
		}
		// Coming back and getting a new surface size restarts the preview. The preview's layout
		// height follows the new height, 600.
		holder.emitSurfaceChanged(PixelFormat.RGB_565, 480, 600);
		assertEquals(600, preview.getLayoutParams().height);
	}
}
