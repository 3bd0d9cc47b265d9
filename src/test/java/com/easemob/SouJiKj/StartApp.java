/*
 * Resolves the app's launcher activity through the package manager, builds and starts it under
 * Robolectric, and then lets it run for about three seconds. After that it walks the window's view
 * tree depth-first to print every visible, non-empty text. It then lays the same tree out at a
 * fixed 480×800 size and draws it into a bitmap that it saves as a PNG under target/.
 */
package com.easemob.SouJiKj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (README): starts stubs/server, opens the launcher activity the manifest names under
 * Robolectric with the proxy setting pointed at the server, prints the screen's texts and writes a PNG of it.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestSupport {

	@Test
	public void start() throws Exception {
		locate("深圳市"); // the phone's location fix and its address
		// The intent is limited to the app's own package, so only the app's own launcher entry can
		// match it.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws IndexOutOfBoundsException if the manifest
		// declares no launcher.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// asSubclass throws ClassCastException when the resolved name is not an Activity, which
		// makes a wrong manifest entry fail here.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// The launcher intent is passed along so that getIntent() inside the activity sees
		// ACTION_MAIN, as on a real start.
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		// This is real wall-clock time, so background threads and the server get their three
		// seconds. At 50 ms per pass the loop idles the main looper about 60 times.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			// Robolectric's main looper is paused, so work posted back from other threads runs
			// only when it is idled here.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + type.getName());
		printTexts(root);
		// EXACTLY specs give the decor view a fixed size whatever the emulated display is. Measure
		// and then layout must both happen before draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The bitmap uses the same 480×800 as the layout, so nothing is clipped or left blank.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if target/
		// does not exist there.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Pre-order recursion prints parents' texts before their children's, in child index order.
	 * Visibility is checked on each view alone, so a visible text inside a hidden parent is still
	 * printed.
	 */
	private static void printTexts(View view) {
		// The instanceof test also matches TextView subclasses such as Button and EditText.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
