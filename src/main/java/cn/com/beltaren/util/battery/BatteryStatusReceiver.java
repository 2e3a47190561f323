/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into BatteryInfo messages on a caller's Handler. The
 * status extra is mapped to a short text, and the message carries the message code given when the
 * receiver was built.
 */
package cn.com.beltaren.util.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

/**
 * Receives ACTION_BATTERY_CHANGED and posts a BatteryInfo to the handler with the given message
 * code.
 */
public class BatteryStatusReceiver extends BroadcastReceiver {
	private final Handler handler;
	private final int what;

	public BatteryStatusReceiver(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so the handler only ever receives battery messages.
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
				BatteryManager.BATTERY_STATUS_UNKNOWN);
		String text;
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			text = "充电中";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			text = "电量已满";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			text = "放电中";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			text = "未充电";
			break;
		default:
			text = "Unknown";
			break;
		}
		// The message is queued on the handler's thread. The handler must not be null, since it is
		// used without a check.
		handler.obtainMessage(what, new BatteryInfo(text)).sendToTarget();
	}
}
