// Stand-in for the Umeng analytics SDK's event entry (obfuscated name com.umeng.analytics.f):
// both calls are MobclickAgent.onEvent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class f {
	public static void a(Context context, String eventId, Map<String, String> values) {
		MobclickAgent.onEvent(context, eventId, values);
	}

	public static void b(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
