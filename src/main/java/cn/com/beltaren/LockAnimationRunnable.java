/*
 * Runnable that plays the lock activity's slideOutSet animation on its equipmentLayout.
 */
package cn.com.beltaren;

class LockAnimationRunnable implements Runnable {
    final LockActivity_new lockActivity;

    LockAnimationRunnable(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void run() {
        lockActivity.equipmentLayout.startAnimation(lockActivity.slideOutSet);
    }
}
