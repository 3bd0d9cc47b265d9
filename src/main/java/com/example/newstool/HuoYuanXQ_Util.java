/*
 * Fetches single-item details by POSTing one id field through HttpUtil.postRequesta and wraps the
 * reply in org.json objects. Each method returns null whenever the request or parsing throws.
 */
package com.example.newstool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuoYuanXQ_Util {
	public static JSONObject getMaps( String delivery_id,String user_id,String url){
			JSONObject jsonObject = null;
			
			try {
				Map<String,String> map = new HashMap<String, String>();
				map.put("delivery_id", delivery_id);
				String strjson = HttpUtil.postRequesta(url,map);
				// A reply that is not a JSON object makes the constructor throw, leaving the
				// result null.
				jsonObject = new JSONObject(strjson);
				
			} catch (Exception e) {
			e.printStackTrace();
			}
			return jsonObject;
		}
	public static JSONObject getMapsPT(String goodsid){
		String url = "http://203.0.113.1/transportapi/nInterface.php?id=128";
		JSONObject data = null;
		
		 try {
	    		Map<String,String> map = new HashMap<String, String>();
	    		map.put("id", goodsid);
				String strjson = HttpUtil.postRequesta(url,map);
				
				JSONObject response = new JSONObject(strjson) ;
				// Unwraps the data member; a reply without it throws JSONException and the method
				// returns null.
				data = response.getJSONObject("data");
				
			 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return data;
		
	}
	
	public static JSONObject getMapC(String carid){
		JSONObject maps = null;
		String url = "http://203.0.113.1/transportapi/nInterface.php?id=111";
        try {
    		Map<String,String> map = new HashMap<String, String>();
    		map.put("id", carid);
			String strjson = HttpUtil.postRequesta(url,map);
			// Unlike getMapsPT, this returns the whole reply object, not its data member.
			maps =  new JSONObject(strjson) ;
		} catch (Exception e) {
		e.printStackTrace();
		}
		return maps;
	}




}
