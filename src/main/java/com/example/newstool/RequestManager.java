/*
 * Keeps the application context, which outlives any activity, in a static field.
 */
package com.example.newstool;

import android.content.Context;

public class RequestManager {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
