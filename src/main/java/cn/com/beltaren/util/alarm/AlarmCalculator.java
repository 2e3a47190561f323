/*
 * Works out the smart alarm window from the user's settings; it returns 0 when the smart alarm is
 * off.
 */
package cn.com.beltaren.util.alarm;

import android.content.Context;

import cn.com.beltaren.util.data.UserData;

/**
 * Wake range of the smart alarm: the alarm may go off this many minutes before the set time.
 */
public class AlarmCalculator {

	/**
	 * @return the smart alarm window in minutes, 0 when the smart alarm is off
	 */
	public int calculateRangeMinutes(Context context) {
		if (!UserData.isSmartAlarmOn(context)) {
			return 0;
		}
		int window = UserData.getSmartAlarmWindow(context);
		// A stored window that is zero or negative is clamped to 0. For example, -5 gives 0 and 20
		// gives 20.
		return window > 0 ? window : 0;
	}
}
