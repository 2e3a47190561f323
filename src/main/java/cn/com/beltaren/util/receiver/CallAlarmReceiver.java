/*
 * Handles the two alarm broadcasts and schedules rings through AlarmManager. The ring action opens
 * the lock screen, while the nap action only schedules another ring. Readiness is checked when the
 * ring arrives, not when it is scheduled. callAlarmAt always builds an equal PendingIntent
 * (request code 0, same action and package), which is what lets a new time replace a pending one.
 */
package cn.com.beltaren.util.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.LockActivity_new;
import cn.com.beltaren.util.common.AppState;

/**
 * The night's alarm. AppConfig.ACTION_CALL_ALARM (SnoreMonitor in the smart window, or callAlarmAt
 * at the time the lock screen shows) brings up the lock screen with "StartAlarm", which rings and
 * shows the snooze button; AppConfig.ACTION_NAP (the snooze button) calls the alarm again
 * NAP_MINUTES later, unless the night has been closed by then (AppState.alarmReady).
 */
public class CallAlarmReceiver extends BroadcastReceiver {
	/** 小睡时长（分钟），锁屏倒计时显示 */
	public static final int NAP_MINUTES = 10;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("CallAlarmReceiver", "onReceive::" + intent.getAction());
		// A ring arriving while alarmReady is false is dropped without any trace beyond the log.
		if (AppConfig.ACTION_CALL_ALARM.equals(intent.getAction()) && AppState.alarmReady) {
			Intent lock = new Intent(context, LockActivity_new.class);
			lock.putExtra("StartAlarm", true);
			lock.putExtra("isServiceRunning", true);
			// NEW_TASK is required to start an activity from a receiver. SINGLE_TOP hands the
			// intent to a lock screen already on top instead of stacking another one.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(lock);
		} else if (AppConfig.ACTION_NAP.equals(intent.getAction())) {
			// For example, 10 minutes is 600000 ms from now; the long literal keeps the product in
			// long.
			callAlarmAt(context, System.currentTimeMillis() + NAP_MINUTES * 60 * 1000L);
		}
	}

	/** Calls the alarm at this time; one call is pending at a time, a later one replaces it. */
	public static void callAlarmAt(Context context, long timeMillis) {
		// setPackage limits the broadcast to this app.
		Intent call = new Intent(AppConfig.ACTION_CALL_ALARM).setPackage(context.getPackageName());
		PendingIntent ring = PendingIntent.getBroadcast(context, 0, call,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device to deliver the ring.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, ring);
	}
}
