/*
 * Turns yyyy-MM-dd HH:mm:ss timestamps into short Chinese relative labels, and gives today's date.
 * Both use the device clock and the default time zone.
 */
package com.telvetra.app.project.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeMangerUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** "yyyy-MM-dd HH:mm:ss" as a relative time (刚刚, N分钟前, N小时前, N天前), else the date itself. */
	public static String getChinesetimeView(String time) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			// A new formatter on each call keeps threads from sharing the mutable state of
			// SimpleDateFormat.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			// Text the pattern cannot parse is returned unchanged.
			return time;
		}
		long ago = System.currentTimeMillis() - date.getTime();
		if (ago < 0) {
			// A time in the future is shown raw instead of as a negative count.
			return time;
		} else if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			// Integer division rounds down, so 119 seconds gives 1分钟前. The same happens for hours
			// and days: 25 hours gives 1天前.
			return ago / MINUTE + "分钟前";
		} else if (ago < DAY) {
			return ago / HOUR + "小时前";
		} else if (ago < 30 * DAY) {
			return ago / DAY + "天前";
		}
		// Thirty days or more keeps only the first 10 characters, the yyyy-MM-dd part. Shorter
		// text is returned whole.
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}

	/** Today as "yyyy-MM-dd". */
	public static String getNowDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
