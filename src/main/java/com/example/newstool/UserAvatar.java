package com.example.newstool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 下载头像, 失败返回 null
 */
public class UserAvatar {

	public static Bitmap getAvatar(String url) {
		InputStream in = null;
		try {
			in = HttpUtil.getDwonload(url);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
