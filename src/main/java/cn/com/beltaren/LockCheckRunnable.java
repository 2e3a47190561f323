/*
 * Runnable that shows the remark screen only when the stored user-data setting for it is enabled;
 * otherwise it does nothing.
 */
package cn.com.beltaren;

import cn.com.beltaren.util.data.UserData;

class LockCheckRunnable implements Runnable {
    final LockActivity_new lockActivity;

    LockCheckRunnable(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void run(){
        if(UserData.isRemarkEnabled(lockActivity.context))
            lockActivity.showRemarkActivity();
    }
}
