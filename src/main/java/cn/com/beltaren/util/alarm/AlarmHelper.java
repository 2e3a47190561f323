/*
 * Starts and stops one alarm at a time for the whole process. The player, vibrator and close
 * receiver are held in static fields. startAlarm chooses vibration and sound from the vibrate
 * mode, then always registers a receiver for the close-alarm broadcast. That receiver calls
 * stopAlarm, which releases whatever was started and unregisters the receiver. Both methods are
 * synchronized on the class, so a start and a stop cannot interleave.
 */
package cn.com.beltaren.util.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;

/**
 * Rings the alarm (the chosen alarm music, UserData.getAlarmMusic, looping, from assets
 * alarm_music_N.ogg) and vibrates as UserData.getVibrateMode says (1 with the alarm, 2 vibrate
 * only, 3 never) until the close-alarm broadcast (AppConfig.ACTION_CLOSE_ALARM) arrives.
 */
public class AlarmHelper {

	private static final String TAG = "AlarmHelper";
	/**
	 * A 0 ms delay, then 800 ms on and 800 ms off. A repeat index of 0 loops the pattern from its
	 * start until cancel is called.
	 */
	private static final long[] VIBRATE_PATTERN = { 0, 800, 800 };
	private static MediaPlayer player;
	private static Vibrator vibrator;
	/**
	 * Non-null exactly while an alarm is active, so it guards against a second start and marks
	 * what stop must unregister.
	 */
	private static BroadcastReceiver closeReceiver;

	public static synchronized void startAlarm(Context context) {
		// The application context is used so the receiver outlives the calling screen; stopAlarm
		// derives the same context, which unregistering requires.
		final Context appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
		// A start while an alarm is already active is ignored, so no second player or receiver is
		// made.
		if (closeReceiver != null) {
			return;
		}
		int vibrateMode = UserData.getVibrateMode(appContext);
		// Mode 3 skips vibration and mode 2 skips sound; any other value, such as 1, gives both.
		if (vibrateMode != 3) {
			vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_PATTERN, 0);
		}
		if (vibrateMode != 2) {
			try {
				// 1-based into R.array.alarm_music; unset (-1) plays the first, as the settings show
				int music = UserData.getAlarmMusic(appContext);
				AssetFileDescriptor afd = appContext.getAssets().openFd(
						"alarm_music_" + (music > 0 ? music : 1) + ".ogg");
				MediaPlayer mp = new MediaPlayer();
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				try {
					afd.close();
				} catch (Exception e) {
					// the player holds its own copy of the descriptor
					Log.w(TAG, "cannot close asset descriptor", e);
				}
				// The stream type is set before prepare, so the sound follows the alarm volume.
				mp.setAudioStreamType(AudioManager.STREAM_ALARM);
				mp.setLooping(true);
				mp.prepare();
				mp.start();
				player = mp;
			} catch (Exception e) {
				Log.e(TAG, "alarm sound unavailable", e);
			}
		}
		// Registered even when neither sound nor vibration started, so the close broadcast still
		// clears the active state.
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				stopAlarm(appContext);
			}
		};
		appContext.registerReceiver(closeReceiver, new IntentFilter(AppConfig.ACTION_CLOSE_ALARM));
	}

	/**
	 * Each part is released only if present and then nulled, so a second call, or a call with no
	 * alarm active, does nothing.
	 */
	public static synchronized void stopAlarm(Context context) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		if (closeReceiver != null) {
			Context appContext = context.getApplicationContext() != null ? context
					.getApplicationContext() : context;
			appContext.unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}
}
