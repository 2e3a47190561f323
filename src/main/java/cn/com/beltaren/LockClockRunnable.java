/*
 * Runnable owned by the lock activity's countdown timer; it reaches the activity through the timer
 * and calls closeOnLongPress.
 */
package cn.com.beltaren;

class LockClockRunnable implements Runnable {
    final LockActivity_new.UnlockCountdownTimer clockTask;

    LockClockRunnable(LockActivity_new.UnlockCountdownTimer clockTask) {
        this.clockTask = clockTask;
    }

    @Override
    public void run() {
        clockTask.lockActivity.closeOnLongPress();
    }
}
