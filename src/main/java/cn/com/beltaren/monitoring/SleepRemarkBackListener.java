/*
 * Back button handler for SleepRemarkActivity: sets transitionType to 2, then finishes the screen.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class SleepRemarkBackListener implements View.OnClickListener {

    final SleepRemarkActivity activity;

    SleepRemarkBackListener(SleepRemarkActivity sleepRemarkActivity) {
        activity = sleepRemarkActivity;
    }

    public void onClick(View view) {
        activity.transitionType = 2;
        activity.finish();
    }
}
