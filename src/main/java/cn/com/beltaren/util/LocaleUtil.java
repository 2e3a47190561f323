/*
 * Treats the language as Chinese only when AppConfig's language type is exactly 1.
 */
package cn.com.beltaren.util;

import android.content.Context;

import cn.com.beltaren.AppConfig;

/**
 * 当前语言是否为中文。
 */
public class LocaleUtil {

	public static boolean isChinese(Context context) {
		return AppConfig.getLanguageType(context) == 1;
	}
}
