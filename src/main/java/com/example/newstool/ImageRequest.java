/*
 * Downloads a URL through HttpUtil, printing any exception and returning null in its place.
 */
package com.example.newstool;

import java.io.InputStream;

/**
 * 下载图片, 失败返回 null
 */
public class ImageRequest {

	public static InputStream HandlerData(String url) {
		try {
			return HttpUtil.getDwonload(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
