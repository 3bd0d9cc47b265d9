package com.easemob.SouJiKj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.easemob.chat.EMChatManager;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts stubs/server once per test JVM and points the app's addresses at it through the proxy setting.
 */
public abstract class ServerTestSupport {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Writes the "user" preferences a login leaves, and logs the chat stand-in in. */
	public static void loggedInAs(String userNo, String userType, String username) {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = context.getSharedPreferences("user", 0).edit();
		editor.putBoolean("LOGIN_STATER", true);
		editor.putString("userNo", userNo);
		editor.putString("user_type", userType);
		editor.putString("username", username);
		editor.putString("name", username);
		editor.putString("city", "深圳");
		editor.commit();
		EMChatManager.getInstance().login(username, "x", null);
	}
}
