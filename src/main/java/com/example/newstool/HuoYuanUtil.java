/*
 * Builds POST forms for two paged list queries, sends them through HttpUtil.postRequesta, and
 * parses the JSON reply into a Gson map. getMaps posts to the caller's url, while getMapC uses a
 * fixed endpoint. Both return null when the request or parsing throws.
 */
package com.example.newstool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HuoYuanUtil {
	
	public static Map<String, Object> getMaps(String pagenum,String userid,String typeone,String typetwo,String depart,String purpose,String url,String biddstatus){
		
			Map<String, Object> maps = null;
			try {
				Map<String,String> map = new HashMap<String, String>();
				// Every 市 in depart is removed, so 深圳市 is sent as 深圳.
				map.put("pickupCity", depart.replace("市", ""));
				map.put("deliveryCity", purpose);
				map.put("typeone", typeone);
				map.put("typetwo", typetwo);
				map.put("biddstatus", biddstatus);
				map.put("user_id", userid);
				map.put("pagenum", pagenum);
				String strjson = HttpUtil.postRequesta(url,map);
				
				// Each occurrence of the text null becomes an empty string literal before parsing,
				// so JSON nulls arrive as empty strings.
				strjson = strjson.replace("null", "\"\"");
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, Object>>() {}.getType();
				// Gson fills an Object-valued map with nested maps, lists, strings, booleans and
				// Double for every number.
				maps = gson.fromJson(strjson, type);
			
			} catch (Exception e) {
			e.printStackTrace();
			}
			return maps;
		}
		/**
		 * 
		 * @param pagenum
		 * @param CityName
		 * @param userid
		 * @param typeid
		 * @param depart
		 * @param purpose
		 * @return
		 * 车辆的
		 */
	public static Map<String, Object> getMapC(int pagenum,String CityName,String userid,String typeid,String depart,String purpose){
		
		// Only city, models and pagenum are posted to this fixed endpoint.
		String url = "http://203.0.113.1/transportapi/nInterface.php?id=850";
		Map<String, Object> maps = null;
		String pagenumString = Integer.toString(pagenum);
		
        try {
    		Map<String,String> map = new HashMap<String, String>();
    		map.put("city", CityName.replace("市", ""));
    		map.put("models", typeid);
    		pagenumString = String.valueOf(pagenum);
    		map.put("pagenum", pagenumString);
			String strjson = HttpUtil.postRequesta(url,map);
			strjson = strjson.replace("null", "\"\"");
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, Object>>() {}.getType();
			maps = gson.fromJson(strjson, type);
			
		} catch (Exception e) {
		e.printStackTrace();
		}
		return maps;
	}
	


}
