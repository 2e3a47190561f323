// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry
// serves: it records page views, sessions and events in memory instead of reporting them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
	private static int resumed;
	private static boolean activityDurationTrack = true;

	/** onPageStart */
	public static void a(String page) {
		pages.add(page);
	}

	/** onPageEnd */
	public static void b(String page) {
		pages.remove(page);
	}

	/** onResume */
	public static void b(Context context) {
		resumed++;
	}

	/** onPause */
	public static void a(Context context) {
		resumed--;
	}

	/** openActivityDurationTrack */
	public static void d(boolean track) {
		activityDurationTrack = track;
	}

	/** onKillProcess: the session ends. */
	public static void e(Context context) {
		resumed = 0;
		pages.clear();
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		events.add(values == null || values.isEmpty() ? eventId : eventId + values);
	}
}
