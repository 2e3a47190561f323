/*
 * Answers language questions through LocaleUtil and holds one shared load flag.
 */
package cn.com.beltaren.util;

import android.content.Context;

/**
 * 设备相关：语言，社区首页是否加载完成。
 */
public class DeviceUtil {

	/** 社区首页数据加载完成 */
	public static boolean loadFinished;

	public static boolean isChinese(Context context) {
		return LocaleUtil.isChinese(context);
	}
}
