/*
 * Keeps the first ten characters of TimeUtil.parseTime's result, the date part; shorter results
 * pass through unchanged.
 */
package cn.com.beltaren.main.util;

import cn.com.beltaren.util.data.TimeUtil;

/**
 * 服务器日期整理为 yyyy-MM-dd。
 */
public class DateUtil {

	public static String parseDate(String date) {
		String time = TimeUtil.parseTime(date);
		return time.length() > 10 ? time.substring(0, 10) : time;
	}
}
