/*
 * Formats a location fix as a city label, or as a failure text carrying the error code.
 */
package com.example.newstool;

import com.amap.api.location.AMapLocation;

public class MapUtils {

	/**
	 * 定位结果转成 "城市:深圳市," , 失败时不含逗号
	 */
	public static String getLocationStr(AMapLocation location) {
		// A fix with error code 0 but no city still counts as a failure and gives 定位失败:0.
		if (location.getErrorCode() != 0 || location.getCity() == null || location.getCity().length() == 0) {
			return "定位失败:" + location.getErrorCode();
		}
		return "城市:" + location.getCity() + ",";
	}
}
