/*
 * Returns the fixed Const.SDCARD_ROOT path as the external storage directory.
 */
package com.example.newstool;

import android.content.Context;

public class PathUtil {

	public static String getExternalStorageDirectory(Context context) {
		return Const.SDCARD_ROOT;
	}
}
