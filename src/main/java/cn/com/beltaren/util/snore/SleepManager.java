/*
 * A process-wide singleton holding one handler and the night's values. Registering a handler
 * replaces the previous one, and getHandler returns null until one is registered. The list methods
 * share the instance lock. getSleepData hands out a copy, so callers can iterate it without
 * locking.
 */
package cn.com.beltaren.util.snore;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The night being monitored, shared by the screens: the handler the monitor reports to and the
 * values gathered so far.
 */
public class SleepManager {
	private static final SleepManager instance = new SleepManager();
	private final List<Double> sleepData = new ArrayList<Double>();
	private Handler handler;

	public static SleepManager getInstance() {
		return instance;
	}

	public void registerHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public synchronized void addValue(double value) {
		sleepData.add(value);
	}

	public synchronized List<Double> getSleepData() {
		return new ArrayList<Double>(sleepData);
	}

	public synchronized void clearSleepData() {
		sleepData.clear();
	}
}
