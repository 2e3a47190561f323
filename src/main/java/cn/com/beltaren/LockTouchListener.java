/*
 * Touch handler that shows the lock activity's mask while a finger is down and hides it when the
 * finger lifts or drifts too far from where it landed.
 */
package cn.com.beltaren;

import android.view.MotionEvent;
import android.view.View;

class LockTouchListener implements View.OnTouchListener {
    final LockActivity_new lockActivity;

    LockTouchListener(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event ){
        int touchFlagA = (int)event.getX();
        int touchFlagB = (int)event.getY();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                // The landing point is stored on the activity so ACTION_MOVE can measure drift
                // from it; wakeUpPending is reset for each new touch.
                lockActivity.pendingFlagA = touchFlagA;
                lockActivity.pendingFlagB = touchFlagB;

                lockActivity.wakeUpPending = false;
                lockActivity.showMask();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                if(lockActivity.wakeUpPending){
                    break;
                }

                // Drift is checked per axis in pixels against timeoutSeconds; e.g. with a value of
                // 20, moving 25 px sideways hides the mask, and wakeUpPending then skips further
                // checks until the next down.
                if(Math.abs (lockActivity.pendingFlagA - touchFlagA) > lockActivity.timeoutSeconds
                        || Math.abs(lockActivity.pendingFlagB - touchFlagB) > lockActivity.timeoutSeconds){
                    lockActivity.hideMask();
                    lockActivity.wakeUpPending = true;

                    lockActivity.hideMask();
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                lockActivity.hideMask();
                break;
            }
        }
        // Always consumes the event, so the view keeps receiving the move and up events of the
        // same gesture.
        return true;
    }
}
