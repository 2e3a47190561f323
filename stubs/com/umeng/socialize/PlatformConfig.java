// Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig), which
// no registry serves: it keeps the app id and secret set for each platform.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	private static final Map<String, String[]> keys = new HashMap<String, String[]>();

	public static void setQQZone(String appId, String appKey) {
		keys.put("QQ", new String[] { appId, appKey });
	}

	public static void setWeixin(String appId, String appSecret) {
		keys.put("WEIXIN", new String[] { appId, appSecret });
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
		keys.put("SINA", new String[] { appKey, appSecret });
	}

	/** The id and secret set for a platform ("QQ", "WEIXIN", "SINA"), or null. */
	public static String[] getKeys(String platform) {
		return keys.get(platform);
	}
}
