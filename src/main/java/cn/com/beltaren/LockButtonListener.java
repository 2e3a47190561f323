/*
 * Nap button handler: it closes the alarm, sends the nap broadcast, then hides the pressed button
 * so it can't be tapped again.
 */
package cn.com.beltaren;

import android.util.Log;
import android.view.View;

class LockButtonListener implements View.OnClickListener {
    final LockActivity_new lockActivity;

    LockButtonListener(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void onClick(View v) {
        Log.v("LockActivity_new", "LockActivity    小睡一下。。。。");
        lockActivity.closeAlarm();
        lockActivity.sendNapBroadcast();
        v.setVisibility(View.GONE);
    }
}
