/*
 * Immutable pair of an image address and a caption for one grid cell, read by
 * ImageAndTextListAdapter.
 */
package com.calvebex.utils.gridviewasy;

/**
 * 网格的一格: 图片地址和文字
 */
public class ImageAndText {

	private String imageUrl;
	private String text;

	public ImageAndText(String imageUrl, String text) {
		this.imageUrl = imageUrl;
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getText() {
		return text;
	}
}
