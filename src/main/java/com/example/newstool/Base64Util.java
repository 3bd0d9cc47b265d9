/*
 * Converts bytes to Base64 text with Android's DEFAULT flags, which wrap long output into lines.
 */
package com.example.newstool;

import android.util.Base64;

/**
 * Base64编码
* @ClassName: Base64Util
*
 */
public class Base64Util {
public static String encodeBase64(byte[] by) {
	return Base64.encodeToString(by, Base64.DEFAULT);
}
}
