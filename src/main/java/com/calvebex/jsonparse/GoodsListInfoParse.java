/*
 * Fetches a goods list by posting the given form fields to a fixed endpoint and turns the reply
 * into GoodsListInfo objects. getJsonString performs the request and trims the body down to its
 * JSON array, and getGoodsListInfo hands that array to Gson.
 */
package com.calvebex.jsonparse;

import com.example.newstool.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvebex.entities.GoodsListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsListInfoParse {
	
	public static GoodsListInfo goodsInfo = null;
	public static Map<String, Object> data = null;
	public static final int SUCCESS = 200;
	public static final int FAILED = 400;
	
	public static List<GoodsListInfo> getGoodsListInfo(Map<String, String> map) {
		List<GoodsListInfo> goodsInfoList = new ArrayList<GoodsListInfo>();
		String jsonStr = getJsonString(map);
		Gson gson = new Gson();
		// When the request failed, jsonStr is null and Gson returns null for it, so callers can
		// receive null rather than an empty list.
		goodsInfoList = gson.fromJson(jsonStr,new TypeToken<List<GoodsListInfo>>() {}.getType());
		return goodsInfoList;
	}

	public static String getJsonString(Map<String, String> map) {
		String strjson = null;
		try {
			strjson = HttpUtil.postRequesta("http://203.0.113.10/transportapi/nInterface.php?id=801", map);
			// Every JSON null becomes an empty string before parsing.
			strjson = strjson.replace("null", "\"\"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (strjson == null) {
			return null;
		}
		// strip the response envelope (its braces too) so only the list array remains
		strjson = strjson.substring(strjson.indexOf("["), strjson.lastIndexOf("]") + 1);
		return strjson;
	}

}
