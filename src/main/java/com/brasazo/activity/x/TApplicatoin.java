/*
 * Application subclass that keeps a static reference to itself and, once per process before any
 * activity starts, sets up the global ImageLoader with default settings and creates the chat
 * helper.
 */
package com.brasazo.activity.x;

import android.app.Application;
import android.content.pm.PackageManager;

import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 初始化图片加载和环信帮助类
 */
public class TApplicatoin extends Application {

	private static TApplicatoin instance;
	private String userName;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment has run.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new DemoHXSDKHelper();
	}

	public static TApplicatoin getInstance() {
		return instance;
	}

	/**
	 * 当前版本号
	 */
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string instead of throwing if the package info lookup fails.
			return "";
		}
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
