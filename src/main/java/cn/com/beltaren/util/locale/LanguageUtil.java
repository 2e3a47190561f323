/*
 * Reads the stored language type from AppConfig and reduces it to the two-letter code that
 * requests carry; every type except 1 counts as English.
 */
package cn.com.beltaren.util.locale;

import android.content.Context;

import cn.com.beltaren.AppConfig;

/**
 * 请求里的语言：类型 1 中文 ("cn")，其他为英文 ("en")。
 */
public class LanguageUtil {

	/** 1 中文，2 其他语言 */
	public static int getLanguageType(Context context) {
		return AppConfig.getLanguageType(context);
	}

	public static String getLanguage(Context context) {
		return getLanguageType(context) == 1 ? "cn" : "en";
	}
}
