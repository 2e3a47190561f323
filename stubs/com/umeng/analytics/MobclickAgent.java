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

	public static void onPageStart(String page) {
		pages.add(page);
	}

	public static void onPageEnd(String page) {
		pages.remove(page);
	}

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}

	public static void openActivityDurationTrack(boolean track) {
		// The flag is stored but read nowhere here; in the SDK, false stops activities from being
		// counted as pages on their own.
		activityDurationTrack = track;
	}

	/** The session ends. */
	public static void onKillProcess(Context context) {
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
