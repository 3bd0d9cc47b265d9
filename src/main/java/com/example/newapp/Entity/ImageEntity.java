package com.example.newapp.Entity;

import android.graphics.Bitmap;

/**
 * 网格里的一张图片
 */
public class ImageEntity {

	private Bitmap image;

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
