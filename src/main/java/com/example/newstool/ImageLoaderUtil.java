/*
 * Holds a plain, mutable width and height pair used when loading images.
 */
package com.example.newstool;

/**
 * 图片加载用的尺寸
 */
public class ImageLoaderUtil {

	public static class ImageSize {
		public int width;
		public int height;
	}
}
