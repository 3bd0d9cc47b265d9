package com.example.add.Post;

import java.util.HashMap;

/**
 * 发布页用的请求, 交给 com.example.newstool.HttpUtil
 */
public class HttpUtil {

	public static String postRequest(String url, HashMap<String, String> map) throws Exception {
		return com.example.newstool.HttpUtil.postRequest(url, map);
	}
}
