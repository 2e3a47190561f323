/*
 * Opens system settings from a plain Context: the general page above API level 10, wireless
 * settings below. If starting the activity throws, as it may from a non-Activity context, the
 * error is printed and the dialog is cancelled.
 */
package cn.com.beltaren.util.async;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NoNetSettingsListener implements DialogInterface.OnClickListener{
	
	private final Context context;
	
	NoNetSettingsListener(Context context) {
        this.context = context;
    }
	
    public void onClick(DialogInterface dialog, int which) {
        try {
        	if (android.os.Build.VERSION.SDK_INT > 10) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        	} else {
        		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        	}
        } catch (Exception e) {
            e.printStackTrace();
            dialog.cancel();
        }
    }
}
