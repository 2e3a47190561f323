/*
 * Records live in one static list shared by all callers. Its writer and reader are synchronized on
 * the class, and readers get a copy.
 */
package cn.com.beltaren.community.tool;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps a record of the member's actions in the community (the time of each, with an optional
 * note) and formats record times for display.
 */
public class ActionLogger {

	private static final String TAG = "ActionLogger";
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final List<String> records = new ArrayList<String>();

	/**
	 * Same as a call with a null note, so the record is the time alone.
	 */
	public static void log(String actionTime) {
		log(actionTime, null);
	}

	public static synchronized void log(String actionTime, String note) {
		// An empty note counts as none: ("t", "") gives "t", while ("t", "n") gives "t n".
		String record = note == null || note.length() == 0 ? actionTime : actionTime + " " + note;
		records.add(record);
		Log.d(TAG, record);
	}

	public static synchronized List<String> getRecords() {
		// A copy, so callers cannot change the log or see records added later.
		return new ArrayList<String>(records);
	}

	/**
	 * Formats a time given as "yyyy-MM-dd HH:mm:ss" (or a number of milliseconds) with pattern;
	 * a time that cannot be read is returned as it is.
	 */
	public static String formatDate(String time, String pattern) {
		if (time == null) {
			return "";
		}
		Date date;
		// A new SimpleDateFormat on each call, since that class is not thread-safe.
		try {
			date = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).parse(time);
		} catch (ParseException e) {
			try {
				// Fallback for epoch milliseconds; for example "0" becomes the start of the epoch
				// in the local zone.
				date = new Date(Long.parseLong(time.trim()));
			} catch (NumberFormatException e2) {
				// Neither form could be read, so the input comes back unchanged.
				return time;
			}
		}
		// pattern must be a valid SimpleDateFormat pattern, or this throws
		// IllegalArgumentException.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
