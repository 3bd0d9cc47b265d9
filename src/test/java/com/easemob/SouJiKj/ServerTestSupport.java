/*
 * Starts one shared stub server per test JVM and routes the app's HTTP traffic to it through the
 * standard proxy system properties, then gives tests blocking helpers. waitFor is the core: every
 * helper that needs the app's asynchronous answer runs the main looper and polls through it. Tests
 * seed data by posting straight to the server with post or registerOnServer, then drive real
 * screens with loginThroughApp or signedIn. network and offline only swap the proxy port, so the
 * server keeps its data while the app cannot reach it.
 */
package com.easemob.SouJiKj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.easemob.SouJiKj.wxapi.LoginActivity;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts stubs/server once per test JVM and points the app's addresses at it through the proxy setting.
 */
public abstract class ServerTestSupport {

	/**
	 * Static, so every test class in the same JVM shares one server and whatever data earlier
	 * tests stored on it.
	 */
	protected static StubServer server;

	/**
	 * Runs before each test class; later classes find the server already running and only reset
	 * the proxy properties.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			// The port actually used is read back from server.port() below rather than assumed.
			server = StubServer.start(0);
		}
		// Set on every class start, which also undoes a port left at 1 by network(false).
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The ten-second limit is measured in wall-clock time, not looper time, since the app's
		// requests run on real threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs callbacks that background work has posted, so the condition sees
			// their effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition, so a condition met on the last
			// pass still succeeds.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				// The short sleep gives background request threads time to finish before the next
				// pass.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Gives the device a location fix in the given city (广东省), with its address, as a phone there has. */
	public static void locate(String city) {
		Context context = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		// The coordinates stay fixed for every city; only the geocoded address below changes with
		// the argument.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality(city);
		// The geocoder returns this one address for any lookup, so the app reads the city from it.
		shadowOf(AMapLocationClient.getGeocoder(context)).setFromLocation(Collections.singletonList(address));
	}

	/** Posts the key/value pairs to endpoint id with the app's HttpUtil and returns the answer as Gson reads it. */
	public static Map<String, Object> post(int id, String... kv) throws Exception {
		// Pairs are read as key, value, so an odd count throws at kv[i + 1]; a repeated key keeps
		// its last value.
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		// Gson reads JSON numbers in a Map<String, Object> as Double, so numeric fields come back
		// as doubles.
		return new Gson().fromJson(HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=" + id, map),
				new TypeToken<Map<String, Object>>() {
				}.getType());
	}

	/** Registers a user on stubs/server through id 104, with the fields the registration screens post. */
	public static void registerOnServer(String username, String password, String userType) throws Exception {
		// The same endpoint also answers a plain username and password login; interfaceType marks
		// this call as registration.
		post(104, "interfaceType", "2", "user_type", userType, "full_name", "测试" + username, "username", username,
				"password", password, "wechat", "wx" + username, "email", username + "@example.com",
				"province", "广东", "city", "深圳", "address", "南山区科技园1号", "models", "大型车",
				"number_plate", "粤B12345");
	}

	/** Logs in through LoginActivity as a user does and returns the screen the app opens next. */
	public static Intent loginThroughApp(String username, String password) {
		// setup() runs the activity through create, start and resume, so the login screen is laid
		// out before its fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Peeking leaves the intent in place; the next line then takes it, so a later call sees
		// only newer screens.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Registers a user of the given type and logs in through the app; returns the user's id (pref userNo). */
	public static String signedIn(String username, String userType) throws Exception {
		registerOnServer(username, "secret1", userType);
		loginThroughApp(username, "secret1");
		// Reads the "user" preferences in private mode; gives null if the login stored no userNo.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("userNo", null);
	}

	/** Off: the app's requests meet a closed port, as with no network; on: they reach stubs/server. */
	public static void network(boolean on) {
		// Port 1 is taken as a closed port, so requests fail fast instead of hanging.
		System.setProperty("http.proxyPort", on ? String.valueOf(server.port()) : "1");
	}

	/** Runs the step with stubs/server out of reach, as when the network drops; the step waits for the app's answer. */
	public static void offline(Runnable step) {
		network(false);
		try {
			step.run();
		} finally {
			// Restored in finally so a failed assertion inside the step does not leave later tests
			// offline.
			network(true);
		}
	}

	/** Waits until the screen opens the downloaded package for install, checks it, then deletes the download. */
	public static void assertInstallOffered(Activity screen) {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.length() > 0);
		// The parent folder is deleted only if the download left it empty, since File.delete does
		// not remove a non-empty folder.
		apk.delete();
		apk.getParentFile().delete();
	}
}
