/*
 * Time helpers built on the "yyyy-MM-dd HH:mm:ss" format. A new SimpleDateFormat is made for each
 * call, so the static methods can run on several threads at once, which one shared instance would
 * not allow. The private parse accepts full times, a 'T' separator or bare dates, and returns null
 * instead of throwing. Each public method then falls back to returning its input, the current
 * time, 0 or true.
 */
package cn.com.beltaren.util.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具。时间字符串都是 "yyyy-MM-dd HH:mm:ss"；参数为 null 的方法取当前时间。
 */
public class TimeUtil {

	private static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String PATTERN_DATE = "yyyy-MM-dd";
	/** 聊天中两条消息相隔超过此毫秒数才显示时间 */
	private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

	/** 最近一次 setTime 记下的时间 */
	private static String lastTime;

	private static SimpleDateFormat formatter(String pattern) {
		// Locale.US keeps digits and separators ASCII whatever the device language is.
		return new SimpleDateFormat(pattern, Locale.US);
	}

	private static Date parse(String time) {
		// Text longer than 10 chars is parsed as a full time and anything else as a date, so a
		// time without seconds fails and gives null. DateFormat.parse ignores trailing text such
		// as fractional seconds.
		String text = time.trim().replace('T', ' ');
		try {
			if (text.length() > 10) {
				return formatter(PATTERN_TIME).parse(text);
			}
			return formatter(PATTERN_DATE).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return formatter(PATTERN_TIME).format(new Date());
	}

	public static String getNowTime() {
		return getCurrentTime();
	}

	/** 今天 yyyy-MM-dd */
	public static String getToday() {
		return formatter(PATTERN_DATE).format(new Date());
	}

	/** 从 1970-01-01 起的本地天数 */
	public static long getDayCount() {
		Calendar calendar = Calendar.getInstance();
		// Adding the zone offset before dividing moves the day boundary to local midnight. At
		// UTC+8, 07:00 local is 23:00 UTC of the day before, and the added eight hours put it on
		// the local day.
		long offset = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
		return (calendar.getTimeInMillis() + offset) / (24L * 60 * 60 * 1000);
	}

	/** 把时间整理为 yyyy-MM-dd HH:mm:ss，null 为当前时间 */
	public static String parseTime(String time) {
		if (time == null) {
			return getCurrentTime();
		}
		Date date = parse(time);
		// Text that cannot be parsed comes back unchanged, so a caller can get a string in some
		// other format.
		return date == null ? time : formatter(PATTERN_TIME).format(date);
	}

	public static String format(String time) {
		return parseTime(time);
	}

	public static String getTime(String time) {
		return parseTime(time);
	}

	public static String getTimeString(String time) {
		return parseTime(time);
	}

	/** 记下当前记录的时间，null 为当前时间 */
	public static void setTime(String time) {
		lastTime = parseTime(time);
	}

	/**
	 * 显示用的时间：今天 "HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"。解析不了的原样返回。
	 */
	public static String formatDate(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		// The year is checked before the day of year, so the same day of year in another year is
		// not treated as today.
		if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return formatter(PATTERN_DATE).format(date);
		}
		if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
			return formatter("MM-dd HH:mm").format(date);
		}
		return formatter("HH:mm").format(date);
	}

	/** null 为当前时间 (yyyy-MM-dd HH:mm:ss)，否则为显示用的时间 */
	public static String formatTime(String time) {
		if (time == null) {
			return getCurrentTime();
		}
		return formatDate(time);
	}

	/** 两条消息相隔超过 5 分钟时显示时间 */
	public static boolean shouldShowTime(String time, String previousTime) {
		// Missing or unparsable times count as far apart, so the time is shown.
		if (time == null || previousTime == null) {
			return true;
		}
		Date date = parse(time);
		Date previous = parse(previousTime);
		if (date == null || previous == null) {
			return true;
		}
		// abs makes the argument order irrelevant; a gap of exactly five minutes does not show the
		// time, because it must exceed the interval.
		return Math.abs(date.getTime() - previous.getTime()) > SHOW_TIME_INTERVAL;
	}

	/** start 到 end 相隔的整分钟数 */
	public static int minutesBetween(String start, String end) {
		Date startDate = start == null ? null : parse(start);
		Date endDate = end == null ? null : parse(end);
		if (startDate == null || endDate == null) {
			return 0;
		}
		// Integer division truncates toward zero: 90 seconds gives 1, and an end before the start
		// gives a negative count.
		return (int) ((endDate.getTime() - startDate.getTime()) / (60 * 1000));
	}
}
