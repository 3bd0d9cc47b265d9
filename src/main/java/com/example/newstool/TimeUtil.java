/*
 * Formats numeric Unix timestamps for display and passes any other text through unchanged.
 */
package com.example.newstool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtil {

	/*
	 * 全数字按 Unix 时间 (秒, 13 位以上按毫秒) 转成 yyyy-MM-dd HH:mm, 其他原样返回, null 返回 ""
	 */
	public static String getnewtime(String time) {
		if (time == null) {
			return "";
		}
		String t = time.trim();
		// More than 18 digits may not fit in a long, so such text is returned as is; the untrimmed
		// input is what comes back.
		if (t.length() == 0 || t.length() > 18) {
			return time;
		}
		for (int i = 0; i < t.length(); i++) {
			if (!Character.isDigit(t.charAt(i))) {
				return time;
			}
		}
		try {
			long v = Long.parseLong(t);
			// Ten digits such as 1700000000 are read as seconds and become 1700000000000 ms; 13 or
			// more digits are used as milliseconds.
			if (t.length() < 13) {
				v = v * 1000L;
			}
			// The pattern is applied in the device's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(v));
		} catch (Exception e) {
			return time;
		}
	}
}
