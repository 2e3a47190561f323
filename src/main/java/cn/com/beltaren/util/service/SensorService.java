/*
 * Started, not bound (onBind returns null). Each service instance owns at most one SnoreMonitor.
 * The first onStartCommand creates it, dates the night and starts it; onDestroy stops and releases
 * it.
 */
package cn.com.beltaren.util.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.snore.SnoreMonitor;

/**
 * 监测服务 (action cn.com.beltaren.sensor.MONITOR_SERVICE): runs the night's SnoreMonitor from the
 * lock screen's start until it stops the service.
 */
public class SensorService extends Service {

	public static final String ACTION = "cn.com.beltaren.sensor.MONITOR_SERVICE";

	private SnoreMonitor monitor;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The lock screen starts the service again when it is recreated; one night runs once.
		if (monitor == null) {
			monitor = SnoreMonitor.getInstance(getApplicationContext());
			// The same date string goes to both the monitor and AppConfig.sleepResult, so both
			// name the same night.
			String sleepDate = TimeUtil.formatTime(null);
			monitor.setSleepDate(sleepDate);
			monitor.start();
			// The night being recorded: the lock screen saves it and opens its report on unlock.
			AppConfig.sleepResult = sleepDate;
			Log.d("SensorService", "monitor started");
		}
		// START_STICKY makes the system recreate the service after a kill. The intent is never
		// read here, so a null intent on restart changes nothing.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (monitor != null) {
			// Stops monitoring before releasing, then clears the field.
			monitor.stopMonitoring();
			monitor.release();
			monitor = null;
		}
		super.onDestroy();
	}
}
