/*
 * Exposes AppConfig.APP_ID under the name that post requests use.
 */
package cn.com.beltaren.util;

import cn.com.beltaren.AppConfig;

/**
 * 发帖请求用的应用 id。
 */
public class SDKUtil {

	public static final String APP_WB_ID = AppConfig.APP_ID;
}
