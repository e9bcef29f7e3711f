/*
 * Converts between epoch seconds or milliseconds, Date objects and display strings, and derives a
 * progress percentage and a list of day calendars from BaseApplication's current time. Each
 * formatter is created per call, and all results use the device's default time zone.
 */
package com.belnelia.ffk.utils;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 时间工具类
 */
public class SKTimeUtils {
	/**
	 * 根据秒数获取日期时间字符串
	 * 
	 * @param miorSeconds
	 *            秒
	 * @return
	 */
	public static String secondsToData(long miorSeconds) {
		GregorianCalendar gc = new GregorianCalendar();
		// The input is seconds and is scaled to milliseconds; e.g. 1 becomes 1000 ms.
		gc.setTimeInMillis(miorSeconds * 1000);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(gc.getTime());
	}

	/**
	 * 根据秒数获取年月日字符串
	 * 
	 * @param miorSeconds
	 *            秒
	 * @return
	 */
	public static String secondsToDateWithoutTime(long miorSeconds) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(miorSeconds * 1000);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(gc.getTime());
	}

	/**
	 * 转化时间
	 * 
	 * @param second
	 *            秒
	 * @return
	 */
	public static String convertTime(int second) {
		// Splits seconds into hours, minutes (d) and seconds, padding each below 10 with a zero:
		// 3725 gives h 1, d 2, s 5, so "01:02:05"; hours above 99 print all their digits.
		int h = second / 60 / 60;
		int d = (second - h * 3600) / 60;
		int s = second - h * 3600 - d * 60;
		String end;
		if (h < 10) {
			end = "0" + h + ":";
		} else {
			end = "" + h + ":";
		}
		if (d < 10) {
			end += "0" + d + ":";
		} else {
			end += d + ":";
		}

		if (s < 10) {
			end += "0" + s;
		} else {
			end += "" + s;
		}
		return end;
	}

	public static String getDateSS(Date dateStr) {
		long datess = dateStr.getTime();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateformat.format(new Date(datess));
	}

	public static String getDateDD(Date dateStr) {
		long datess = dateStr.getTime();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		return dateformat.format(new Date(datess));
	}

	public static void getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		java.util.Date curDate = new java.util.Date(System.currentTimeMillis());// 获取当前时间
		formatter.format(curDate);

	}

	/**
	 * 将 MM-dd-yyyy HH:mm:ss 格式的时间字符串转为毫秒
	 * 
	 * @param days
	 *            时间
	 */
	public static long getdaytime(String days) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		Date dt2 = null;
		try {
			dt2 = sdf.parse(days);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Unparseable input is printed and reported as 0 instead of being thrown.
		return dt2 == null ? 0 : dt2.getTime();
	}

	public static String getTimeFromDate(String date) {
		String retStr = "";
		if (SKTextUtil.isNull(date)) {
			return retStr;
		}
		// Takes the two characters before the first colon through the two after it, e.g. "day
		// 09:30:00" gives "09:30"; a colon at index 1 or too near the end makes substring throw,
		// which is caught and leaves the empty result.
		int index = date.indexOf(":");
		if (index > 0) {
			try {
				retStr = date.substring(index - 2, index + 3);
			} catch (Exception e) {
				e.printStackTrace();
				SKLog.e(e.toString());
			}
		}
		return retStr;
	}

	/**
	 * 根据时间获取当前进度
	 * @param beginTime
	 * @param endTime
     * @return
     */
	public static int getPercent(String beginTime, String endTime) {
		long currentTime = BaseApplication.getCurrentTimeMills();
		long dCurrentTime = 0;
		// dEndTime starts at 1 so the division never divides by zero; without a beginTime the
		// result is 0.
		long dEndTime = 1;
		if (!SKTextUtil.isNull(beginTime)) {
			long beginTimeInMills = SKDateUtil.dealTimeToMillis(beginTime);
			dCurrentTime = currentTime - beginTimeInMills;

			if (!SKTextUtil.isNull(endTime)) {
				long endTimeInMills = SKDateUtil.dealTimeToMillis(endTime);
				dEndTime = endTimeInMills - beginTimeInMills;
			}
			dCurrentTime = dCurrentTime < 0 ? 0 : dCurrentTime;
			// Negative elapsed time clamps to 0 and a non-positive span to 1; a one-hour span with
			// half an hour elapsed gives 100 * 30 / 60 = 50, and a time past the end gives more
			// than 100.
			dEndTime = dEndTime <= 0 ? 1 : dEndTime;
		}

		return (int) (100 * dCurrentTime / dEndTime);
	}

	/**
	 * Returns preDays + 1 + afterDays calendars in ascending order, each keeping the current time
	 * of day; e.g. 2 and 1 give today-2, today-1, today, today+1.
	 */
	public static List<Calendar> getTime(int preDays, int afterDays) {
		long currentTimeInMils = BaseApplication.getCurrentTimeMills();
		List<Calendar> titles = new ArrayList<Calendar>();
		for (int i = preDays; i > 0; i--) {

			int mCurrentDay;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(currentTimeInMils);
			mCurrentDay = c.get(Calendar.DAY_OF_MONTH);

			// Calendar is lenient by default, so a DAY_OF_MONTH below 1 or past the month's end
			// rolls into the neighbouring month.
			c.set(Calendar.DAY_OF_MONTH, mCurrentDay - i);
			titles.add(c);
		}
		int mCurrentDay;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTimeInMils);
		mCurrentDay = c.get(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, mCurrentDay);
		titles.add(c);
		for (int i = 0; i < afterDays; i++) {
			Calendar afterC = Calendar.getInstance();
			afterC.setTimeInMillis(currentTimeInMils);
			mCurrentDay = afterC.get(Calendar.DAY_OF_MONTH);
			afterC.set(Calendar.DAY_OF_MONTH, mCurrentDay + 1 + i);
			titles.add(afterC);
		}
		return titles;
	}

}
