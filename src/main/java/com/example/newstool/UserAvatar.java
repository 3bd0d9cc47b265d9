/*
 * Downloads an image URL and decodes it into a Bitmap, closing the stream whether or not decoding
 * succeeds; bytes that cannot be decoded also give null.
 */
package com.example.newstool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 下载头像, 失败返回 null
 */
public class UserAvatar {

	public static Bitmap getAvatar(String url) {
		InputStream in = ImageRequest.HandlerData(url);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (java.io.IOException e) {
			}
		}
	}
}
