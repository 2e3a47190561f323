/*
 * Click handler that closes MonitorSettingVibrateActivity by calling finish directly, without
 * setting any transition value.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorSettingVibrateClickListener implements View.OnClickListener {

    final MonitorSettingVibrateActivity activity;

    MonitorSettingVibrateClickListener(MonitorSettingVibrateActivity vibrateActivity) {
        activity = vibrateActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
