/*
 * Click handler that starts a settings screen from its Activity; SDK_INT above 10 gets
 * Settings.ACTION_SETTINGS, older releases get the wireless settings page.
 */
package cn.com.beltaren.util.async;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NoNetActivitySettingsListener implements
		DialogInterface.OnClickListener {
	private final Activity activity;

	NoNetActivitySettingsListener(Activity activity) {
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
