/*
 * Runnable that calls the lock activity's showChargeTips, so the tips can be shown from a posted
 * or delayed task.
 */
package cn.com.beltaren;

class LockTaskRunnable implements Runnable {
    final LockActivity_new lockActivity;

    LockTaskRunnable(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void run() {
        lockActivity.showChargeTips();
    }
}
