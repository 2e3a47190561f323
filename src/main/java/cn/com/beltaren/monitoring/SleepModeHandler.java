/*
 * Applies the sleep mode switch state on the handler's thread: message 1001 passes the activity's
 * current switchOn value to updateSwitch; other codes are ignored.
 */
package cn.com.beltaren.monitoring;

import android.os.Handler;
import android.os.Message;

class SleepModeHandler extends Handler {

    final SleepModeActivity activity;

    SleepModeHandler(SleepModeActivity sleepModeActivity) {
        activity = sleepModeActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1001:
                activity.updateSwitch(activity.switchOn);

            default:
                break;
        }
    }
}
