package com.example.newapp.bean;

/**
 * 首页广告图片
 */
public class Image {
	private String id;
	private String url;
	private String image;

	public Image(String id, String url, String image) {
		this.id = id;
		this.url = url;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}
}
