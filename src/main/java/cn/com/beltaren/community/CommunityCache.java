/*
 * Maps string keys to objects of any class in a ConcurrentHashMap, so puts and gets from different
 * threads need no extra locking. Readers name the class they expect.
 */
package cn.com.beltaren.community;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps forum info and the last loaded thread lists by key while the screens are away, so a
 * screen opened again can show them before its network load finishes. The loaders put from
 * worker threads and the screens read on the main thread.
 */
class CommunityCache {

	private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();

	/**
	 * ConcurrentHashMap takes no null keys or values, so a null here throws NullPointerException.
	 * A later put under the same key replaces the earlier object.
	 */
	void put(String key, Object value) {
		objects.put(key, value);
	}

	/** The object stored under key, or null when there is none or it is of another class. */
	<T> T getObject(String key, Class<T> type) {
		Object value = objects.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
