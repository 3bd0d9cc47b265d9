/*
 * Fetches a user's details as a JSONObject, sending the same id under three parameter names.
 */
package com.example.newstool;

import com.example.constants.IConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户详情 (id 122)
 */
public class UserData {

	/*
	 * 返回 {status, data:{username, avatar, ...}}; 请求失败时返回 status 400, 不返回 null
	 */
	public static JSONObject Userdata(String userId) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("userid", userId);
		map.put("id", userId);
		String json = null;
		try {
			json = HttpUtil.postRequesta(IConstants.USER_DETAILS, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) {
			JSONObject failed = new JSONObject();
			failed.put("status", 400);
			return failed;
		}
		// A reply that is not valid JSON still throws JSONException to the caller.
		return new JSONObject(json);
	}
}
