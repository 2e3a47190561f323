/*
 * Runnable that calls the lock activity's showEquipment, so the call can be posted or delayed on a
 * handler.
 */
package cn.com.beltaren;

class LockRefreshRunnable implements Runnable {
    final LockActivity_new lockActivity;

    LockRefreshRunnable(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void run() {
        lockActivity.showEquipment();
    }
}
