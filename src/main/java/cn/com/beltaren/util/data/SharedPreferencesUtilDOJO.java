/*
 * Opens the same private "setting" file as UserData through its FILE_SETTING constant, so both see
 * the same keys and values.
 */
package cn.com.beltaren.util.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 列表界面用的设置文件，与 UserData 的 "setting" 同一文件。
 */
public class SharedPreferencesUtilDOJO {

	private final SharedPreferences preferences;

	public SharedPreferencesUtilDOJO(Context context) {
		preferences = context.getSharedPreferences(UserData.FILE_SETTING, Context.MODE_PRIVATE);
	}
}
