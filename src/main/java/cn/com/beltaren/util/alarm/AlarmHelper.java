package cn.com.beltaren.util.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import cn.com.beltaren.AppConfig;

/**
 * Rings the alarm (the system alarm sound, looping) until the close-alarm broadcast
 * (AppConfig.ACTION_CLOSE_ALARM) arrives.
 */
public class AlarmHelper {

	private static final String TAG = "AlarmHelper";
	private static MediaPlayer player;
	private static BroadcastReceiver closeReceiver;

	public static synchronized void startAlarm(Context context) {
		final Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		if (player != null) {
			return;
		}
		try {
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(appContext,
					RingtoneManager.TYPE_ALARM);
			if (uri == null) {
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			}
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(appContext, uri);
			mp.setAudioStreamType(AudioManager.STREAM_ALARM);
			mp.setLooping(true);
			mp.prepare();
			mp.start();
			player = mp;
		} catch (Exception e) {
			Log.e(TAG, "alarm sound unavailable", e);
			return;
		}
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				stopAlarm(appContext);
			}
		};
		appContext.registerReceiver(closeReceiver, new IntentFilter(AppConfig.ACTION_CLOSE_ALARM));
	}

	public static synchronized void stopAlarm(Context context) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (closeReceiver != null) {
			Context appContext = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			appContext.unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}
}
