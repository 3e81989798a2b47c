/*
 * Formats milliseconds as a local date-time or as an elapsed h:m:s countdown.
 */
package com.hr.e_business.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String getTime2(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	// 倒计时 时:分:秒
	public static String getShowTime(long millis) {
		long s = millis / 1000;
		// E.g. 3723000 ms gives 01:02:03; hours are not capped at 24.
		return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
	}
}
