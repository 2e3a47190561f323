/*
 * Gives the smart alarm's lead time by asking AlarmCalculator each time; nothing is cached.
 */
package cn.com.beltaren.util.alarm;

import android.content.Context;

/**
 * How early the smart alarm starts listening for a light-sleep moment before the set time.
 */
public class AlarmSoundEffect {

	/**
	 * @return lead minutes (the smart alarm window), 0 when the smart alarm is off
	 */
	public int getLeadMinutes(Context context) {
		return new AlarmCalculator().calculateRangeMinutes(context);
	}
}
