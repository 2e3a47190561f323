/*
 * Sets an Activity's theme from the value stored under THEME_KEY: 2 selects NightTheme, while 1 or
 * anything else selects DayTheme.
 */
package cn.com.beltaren.util.theme;

import android.app.Activity;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;

/**
 * 切换主题
 *
 */
public class ThemeHelper {

	public final static String THEME_KEY = "MY_THENE";

	/**
	 * Must run before the Activity inflates its views, as setTheme only affects views created
	 * afterwards.
	 */
	public static void applyTheme(Activity activity) {
		UserData.putInt(activity, THEME_KEY, 1);
		if (UserData.getInt(activity, THEME_KEY) == 1) {
			activity.setTheme(R.style.DayTheme);
		} else if (UserData.getInt(activity, THEME_KEY) == 2) {
			activity.setTheme(R.style.NightTheme);
		} else {
			activity.setTheme(R.style.DayTheme);
		}
	}

}
