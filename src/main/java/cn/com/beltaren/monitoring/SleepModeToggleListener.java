/*
 * Click handler that flips switchOn first and then queues message 1001, so the handler reads the
 * new value.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class SleepModeToggleListener implements View.OnClickListener {

    final SleepModeActivity activity;

    SleepModeToggleListener(SleepModeActivity sleepModeActivity) {
        activity = sleepModeActivity;
    }

    public void onClick(View view) {
        activity.switchOn = !activity.switchOn;
        activity.messageHandler.sendEmptyMessage(1001);
    }
}
