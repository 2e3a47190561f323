/*
 * Plain JUnit checks of TimeUtil and DateUtil, without Robolectric. They cover minutes between two
 * timestamps, the five-minute gap rule for chat times, trimming of server dates, and message time
 * formatting relative to the current clock.
 */
package cn.com.beltaren.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

import cn.com.beltaren.main.util.DateUtil;

/**
 * The date and time rules the night report, the message lists and the member info use.
 */
public class TimeUtilTest {

	@Test
	public void dateAndTimeCalculations() {
		// minutes in bed between the first and last record, across midnight
		assertEquals(465, TimeUtil.minutesBetween("2016-03-01 23:30:00", "2016-03-02 07:15:59"));
		// chat rows show the time only after a gap of more than five minutes
		assertFalse(TimeUtil.shouldShowTime("2016-03-01 10:05:00", "2016-03-01 10:00:00"));
		// A gap of exactly 300 seconds shows no time; 301 seconds does.
		assertTrue(TimeUtil.shouldShowTime("2016-03-01 10:05:01", "2016-03-01 10:00:00"));
		// server dates become yyyy-MM-dd
		assertEquals("2016-05-01", DateUtil.parseDate("2016-05-01T08:30:00"));
		assertEquals("2016-05-01", DateUtil.parseDate("2016-05-01"));

		// message times: today HH:mm, this year MM-dd HH:mm, earlier years the date
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// Today at 00:01 must format as HH:mm only.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 1);
		assertEquals("00:01", TimeUtil.formatDate(full.format(day.getTime())));
		// Moves to day 1 of the year, or day 2 when today is day 1, so the date is never today but
		// stays in the current year.
		day.set(Calendar.DAY_OF_YEAR, day.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
		assertEquals(new SimpleDateFormat("MM-dd", Locale.US).format(day.getTime()) + " 00:01",
				TimeUtil.formatDate(full.format(day.getTime())));
		// A date from an earlier year formats as the date alone.
		assertEquals("2001-02-03", TimeUtil.formatDate("2001-02-03 04:05:06"));
	}
}
