/*
 * Click handler that opens system settings from the Activity: the general settings screen on API
 * levels above 10, the wireless settings screen on 10 and below.
 */
package cn.com.beltaren.util.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NoConnectionSettingsListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	NoConnectionSettingsListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (android.os.Build.VERSION.SDK_INT > 10) {
			activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
