/*
 * Pulls a city name out of a delimited location string, and supplies the current city with 深圳 as
 * the default.
 */
package com.example.newstool;

import com.example.newapp.activity.HomeActivity;

public class CityUtil {
	
	public static String getCity(String result){
		int i = result.lastIndexOf(",");
		int j = result.indexOf(",")-1;
		String suffix = result.substring(j, i);
		System.out.println(suffix+".................");
		int n = result.indexOf(":")+1;
		String city = "";
		// Suffix is 市 only when there is one comma and 市 precedes it; the city then ends at the
		// last 市, else it ends two characters past the last colon.
		if(suffix.equals("市")){
			int m = result.lastIndexOf("市");
			city = result.substring(n, m);
			System.out.println("==================");
		}else{
			int m = result.lastIndexOf(":")+3;
			city = result.substring(n, m);

		}
		return city;
	
		
	}
	
	public static String getCitys(){
		String tcity = null;
		try {
			tcity = HomeActivity.getCity();
			 if(tcity==null||tcity.equals("")){//为空时，默认为深圳
				 
				 tcity = "深圳";
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if HomeActivity.getCity throws.
		return tcity;
	}

}
