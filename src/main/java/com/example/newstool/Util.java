/*
 * Crops a bitmap to its centred square and masks that square to a circle with transparent corners.
 */
package com.example.newstool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class Util {

	/*
	 * 取中间的正方形裁成圆形 (头像用); null 返回 null
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int d = Math.min(width, height);
		if (d <= 0) {
			return bitmap;
		}
		// For a 200x100 bitmap, d is 100, left is 50 and top is 0, so the source square is
		// (50,0)-(150,100).
		int left = (width - d) / 2;
		int top = (height - d) / 2;
		Bitmap output = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle already has alpha; outside the circle,
		// the cleared transparent background remains.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + d, top + d),
				new Rect(0, 0, d, d), paint);
		return output;
	}
}
