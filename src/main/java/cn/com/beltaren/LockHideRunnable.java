/*
 * Runnable that shows the lock activity's remark screen without checking the stored setting,
 * unlike LockCheckRunnable.
 */
package cn.com.beltaren;

class LockHideRunnable implements Runnable {
    final LockActivity_new lockActivity;

    LockHideRunnable(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void run() {
        lockActivity.showRemarkActivity();
    }
}
