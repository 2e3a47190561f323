/*
 * Ends a lock session: it finishes the activity with a right-to-left slide, opens the result
 * report, clears the sleep record both in AppConfig and in stored user data, and sets the static
 * longPressClose flag.
 */
package cn.com.beltaren;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.data.UserData;

class LockFinishRunnable implements Runnable {
    final LockActivity_new lockActivity;

    LockFinishRunnable(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void run() {
        lockActivity.finish();
        lockActivity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
        lockActivity.openResultReport();
        AppConfig.sleepRecord = null;
        UserData.setSleepRecord(lockActivity.context, null);
        LockActivity_new.longPressClose = true;
    }
}
