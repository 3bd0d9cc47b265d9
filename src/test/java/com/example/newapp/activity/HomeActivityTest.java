/*
 * Robolectric tests that build HomeActivity against the server from ServerTestSupport and check
 * the banner pager, the located city, the update dialog with its download and cancel paths, and
 * how a location fix with no city is parsed. Banners, city and the update dialog only appear after
 * background work, so each test polls for them with waitFor. Banners are kept in the static list
 * HomeActivity.getIm(), which outlives a single activity, so a test that changes the server's
 * banners clears that list before and after its run.
 */
package com.example.newapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.easemob.SouJiKj.R;
import com.easemob.SouJiKj.ServerTestSupport;
import com.example.newstool.CityUtil;
import com.example.newstool.MapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Properties;

import stubserver.StubServer;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTestSupport {

	/**
	 * With 1.0 reported as the latest version no update dialog is expected, and only the tests
	 * that set 2.0 see one.
	 */
	@Before
	public void latestIsCurrent() {
		server.setLatestVersion("1.0", "http://203.0.113.10/uploads/app/app_logistics.apk", "修复若干问题");
	}

	@Test
	public void homeShowsServerBannersAndLocatedCity() {
		// The located city is 深圳市, with its 市 suffix, and the later check expects
		// HomeActivity.getCity() to hold 深圳 without it.
		locate("深圳市");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout message = home.findViewById(R.id.message);
		// The pager is added to the message layout only once banners have loaded, so a child count
		// above zero marks that point.
		waitFor(() -> message.getChildCount() > 0);

		ViewPager pager = (ViewPager) message.getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(HomeActivity.getIm().get(0).getImage().contains("banner/"));
		waitFor(() -> "深圳".equals(HomeActivity.getCity()));
		// No dialog is expected, because the reported version is 1.0.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homeShowsFewerThanThreeBanners() throws Exception {
		// Reaches the server's private data Properties by reflection so that the second and third
		// banner images can be removed for this test only.
		Field f = StubServer.class.getDeclaredField("data");
		f.setAccessible(true);
		Properties data = (Properties) f.get(server);
		// The removed values are kept so the finally block can put them back, and Properties.put
		// rejects null, so both keys must exist beforehand.
		Object two = data.remove("banner.2.image"), three = data.remove("banner.3.image");
		// Clearing the static list makes the activity load banners again rather than reuse the
		// three from earlier tests.
		HomeActivity.getIm().clear(); // a fresh start of the app
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			LinearLayout message = home.findViewById(R.id.message);
			waitFor(() -> message.getChildCount() > 0);
			assertEquals(1, ((ViewPager) message.getChildAt(0)).getAdapter().getCount());
		} finally {
			data.put("banner.2.image", two);
			data.put("banner.3.image", three);
			// Cleared again so that the next test loads all three banners.
			HomeActivity.getIm().clear();
		}
	}

	@Test
	public void bannerClickOpensItsPage() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout message = home.findViewById(R.id.message);
		waitFor(() -> message.getChildCount() > 0);
		ViewPager pager = (ViewPager) message.getChildAt(0);
		pager.getChildAt(0).performClick();

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
		// The position extra picks the banner whose url the web view must have loaded.
		int position = started.getIntExtra("position", -1);
		assertEquals(HomeActivity.getIm().get(position).getUrl(),
				shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() {
		server.setLatestVersion("2.0", "http://203.0.113.10/uploads/app/app_logistics.apk", "修复若干问题");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有可用的新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing the positive button starts the download, and assertInstallOffered checks what
		// follows from it.
		assertInstallOffered(home);
	}

	@Test
	public void aFailedDownloadEndsItsProgressDialog() {
		// A download from this apk path is expected to fail, which must show the 下载新版本失败 toast and
		// dismiss the progress dialog, the latest dialog at that point.
		server.setLatestVersion("2.0", "http://203.0.113.10/uploads/app/missing.apk", "修复若干问题");
		Robolectric.buildActivity(HomeActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void cancellingTheUpdateClosesHome() {
		server.setLatestVersion("2.0", "http://203.0.113.10/uploads/app/app_logistics.apk", "修复若干问题");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button must finish HomeActivity, which is checked with waitFor because
		// finishing may follow queued work.
		waitFor(home::isFinishing);
	}

	@Test
	public void aFixWithoutCityYieldsNoCityText() {
		// A GPS AMapLocation built with only its provider carries no city, so parsing the text
		// made from it must throw a RuntimeException.
		String text = MapUtils.getLocationStr(new AMapLocation(LocationManager.GPS_PROVIDER));
		try {
			CityUtil.getCity(text);
			fail("a failed fix must not give a city");
		} catch (RuntimeException expected) {
			// HomeActivity catches this and keeps its city unset, so CityUtil.getCitys() falls back to 深圳
		}
	}
}
