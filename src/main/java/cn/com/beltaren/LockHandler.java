/*
 * Handler that applies updates to the lock activity's views by message code; codes it doesn't list
 * are ignored.
 */
package cn.com.beltaren;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LockHandler extends Handler {
    final LockActivity_new lockActivity;

    LockHandler(LockActivity_new lockActivity) {
        this.lockActivity = lockActivity;
    }

    @Override
    public void handleMessage( Message msg ){
        switch (msg.what) {
            // Resets the mix timer display to 00:00 and restores the play button's start
            // background.
            case 11400:{
                lockActivity.mixTimeText.setText("00:00");
                lockActivity.mixButton.setBackgroundResource(R.drawable.btn_lockactivity_play_start_style);
                break;
            }
            case 1793:{
                // The payload is shown through toString and skipped when null, so a message
                // without obj leaves the text unchanged; 1794 treats the alarm time the same way.
                if(msg.obj != null){
                    lockActivity.mixTimeText.setText(msg.obj.toString());
                }
                break;
            }
            case 1794:{
                if(msg.obj != null){
                    lockActivity.alarmTimeText.setText(msg.obj.toString());
                }
                break;
            }
            // Shows the snap button.
            case 1011:{
                Log.v("LockActivity_new", "handler::CHANGE_CLOCK_BG");
                lockActivity.showSnapButton();
                break;
            }
            // Only logged; no view changes.
            case 1012: {
                Log.v("LockActivity_new", "智能闹钟要响了：：");
                break;
            }
        }
    }
}
