// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no registry serves:
// it records the alias and tags set for this device and the resume/pause calls in memory instead
// of registering them with the push service.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static volatile String alias;
	private static volatile Set<String> tags = Collections.emptySet();
	private static volatile int resumed;

	public static void setAlias(Context context, int sequence, String alias) {
		JPushInterface.alias = alias;
	}

	public static void setTags(Context context, int sequence, Set<String> tags) {
		JPushInterface.tags = Collections.unmodifiableSet(new HashSet<String>(tags));
	}

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}

	public static boolean isResumed() {
		return resumed > 0;
	}
}
