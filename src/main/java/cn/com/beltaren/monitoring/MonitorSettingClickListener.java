/*
 * Click handler that closes MonitorSettingActivity by calling finish, with no transition value set
 * first.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorSettingClickListener implements View.OnClickListener {

    final MonitorSettingActivity activity;

    MonitorSettingClickListener(MonitorSettingActivity settingActivity) {
        activity = settingActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
