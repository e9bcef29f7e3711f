package com.belnelia.util;

import com.belnelia.util.log.SKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Turns the times that the server sends, "yyyy-MM-dd HH:mm:ss" in local time, into numbers.
 */
public class SKDateUtil {
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Milliseconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time; 0 when the text is empty or not in
	 * that form.
	 */
	public static long dealTimeToMillis(String time) {
		if (SKTextUtil.isNull(time)) {
			return 0;
		}
		try {
			// A new format each call: SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat(TIME_FORMAT).parse(time.trim()).getTime();
		} catch (ParseException e) {
			SKLog.e("dealTimeToMillis: " + time);
			return 0;
		}
	}

	/**
	 * Seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" time; 0 when it cannot be read.
	 */
	public static long dealTimeToSeconds(String time) {
		return dealTimeToMillis(time) / 1000;
	}
}
