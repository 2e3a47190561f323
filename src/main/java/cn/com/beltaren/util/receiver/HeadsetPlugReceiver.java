/*
 * Copies the latest headset plug broadcast into two static flags that other code reads directly.
 * Both stay false until the first broadcast arrives.
 */
package cn.com.beltaren.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Keeps track of the wired headset (ACTION_HEADSET_PLUG): whether one is plugged in and whether
 * it has a microphone, the line an external monitoring device uses.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
	public static boolean plugged = false;
	public static boolean hasMicrophone = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			return;
		}
		// A state extra of 1 means plugged; a missing extra counts as unplugged.
		plugged = intent.getIntExtra("state", 0) == 1;
		// Forced to false when unplugged, so the microphone flag cannot outlive the headset.
		hasMicrophone = plugged && intent.getIntExtra("microphone", 0) == 1;
		Log.v("HeadsetPlugReceiver", "plugged::" + plugged + " microphone::" + hasMicrophone);
	}
}
