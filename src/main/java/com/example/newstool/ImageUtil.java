/*
 * Decodes an image file in two passes so the bitmap held in memory is reduced toward the device's
 * screen size. The first pass reads only the file's dimensions. sampleSize turns those and the
 * screen's pixel size into a reduction factor, and the second pass decodes at that factor.
 */
package com.example.newstool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 按屏幕大小缩放读取图片
 */
public class ImageUtil {

	/**
	 * Used only to read the display metrics of the current resources.
	 */
	private Context context;

	public ImageUtil(Context context) {
		this.context = context;
	}

	/*
	 * 读取 path 的图片, 缩小到不超过屏幕; 文件不存在或无法解码时抛出异常
	 */
	public Bitmap loadBig2SuitableImage(String path) throws FileNotFoundException {
		if (path == null || !new File(path).isFile()) {
			throw new FileNotFoundException(String.valueOf(path));
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight,
				dm.widthPixels, dm.heightPixels);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new FileNotFoundException("cannot decode " + path);
		}
		return bitmap;
	}

	/*
	 * 宽高都不超过目标的最小缩放倍数
	 */
	public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int size = 1;
		// A failed bounds pass leaves outWidth and outHeight at -1, so any non-positive size falls
		// back to no reduction.
		if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
			return size;
		}
		// For a 4000x3000 file and a 1080x1920 screen, w = ceil(3.70) = 4 and h = ceil(1.56) = 2,
		// so the factor is 4. A 500x500 file gives 1 on both sides and is decoded at full size.
		int w = (int) Math.ceil(width / (float) reqWidth);
		int h = (int) Math.ceil(height / (float) reqHeight);
		size = Math.max(w, h);
		return size < 1 ? 1 : size;
	}
}
