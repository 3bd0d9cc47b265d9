/*
 * Posts form parameters to a server endpoint and returns the JSON reply as a Gson-built map. It
 * raises an IOException when there is no reply or nothing to parse. getMaps fills in the
 * parameters for one list request.
 */
package com.example.newstool;

import com.example.constants.IConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求接口并用 Gson 解析成 Map; 失败时抛出异常, 由调用者处理
 */
public class JsonUtil {

	public static Map<String, Object> getM(Map<String, String> map, String url) throws Exception {
		String json = HttpUtil.postRequesta(url, map);
		if (json == null) {
			throw new java.io.IOException("no response: " + url);
		}
		// The anonymous TypeToken subclass keeps the Map<String, Object> type at runtime. With
		// Object values, Gson yields nested maps, lists, strings and Double numbers, so a page
		// count of 3 arrives as 3.0.
		Type type = new TypeToken<Map<String, Object>>() {
		}.getType();
		Map<String, Object> maps = new Gson().fromJson(json, type);
		if (maps == null) {
			throw new java.io.IOException("empty response: " + url);
		}
		return maps;
	}

	/*
	 * 同城车源列表 (id 403), reid 即车型 typeid
	 */
	public static Map<String, Object> getMaps(String reid, String city, String pagenum, String userid) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("reid", reid);
		map.put("typeid", reid);
		map.put("city", city);
		map.put("pagenum", pagenum);
		map.put("userid", userid);
		return getM(map, IConstants.CITY_CARSC);
	}
}
