/*
 * Posts form fields to the generic endpoint for a numbered request and parses the JSON reply into
 * a Gson map whose "status" entry is always present as a Double.
 */
package com.calvebex.utils;

import com.example.constants.IConstants;
import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用接口请求: TONG_YONG_URL + "id=" + id.
 * 不抛异常: 任何失败都返回 status 为 0.0 的 Map (调用者直接拆箱 status)
 */
public class HttpGetDataUtil {

	public static Map<String, Object> getMap(int id, Map<String, String> map) {
		Map<String, Object> data = null;
		try {
			// Example: id 801 posts to TONG_YONG_URL + "id=801" with the given fields.
			String json = HttpUtil.postRequesta(IConstants.TONG_YONG_URL + "id=" + id, map);
			if (json != null) {
				// JSON 的 null 换成 "", 以免列表里 toString() 出错
				json = json.replace("null", "\"\"");
				Type type = new TypeToken<Map<String, Object>>() {
				}.getType();
				// Gson stores JSON numbers in an Object-valued map as Double, which is why status
				// is normalized to Double below.
				data = new Gson().fromJson(json, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		if (data == null) {
			data = new HashMap<String, Object>();
		}
		// status 必须是 Double
		Object status = data.get("status");
		if (!(status instanceof Double)) {
			double s = 0.0;
			if (status != null) {
				try {
					s = Double.parseDouble(status.toString());
				} catch (NumberFormatException e) {
					s = 0.0;
				}
			}
			data.put("status", s);
		}
		return data;
	}
}
