/*
 * Handler through which the splash ad activity's countdown drives its progress bar and ends the
 * activity by message code.
 */
package cn.com.beltaren;

import android.os.Handler;
import android.os.Message;

/**
 * 开屏广告页面的Handler
 */
class AdHandler extends Handler{
    final NewLoadingADActivity adActivity;

    AdHandler(NewLoadingADActivity adActivity) {
        this.adActivity = adActivity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // super runs any posted callback or handleMessage first, and the codes below are then
        // checked for each message.
        super.dispatchMessage(msg);
        switch(msg.what){
            // Progress shows the activity's countdown as read at dispatch time, not when the
            // message was sent.
            case 998:{
                adActivity.progressBar.setProgress(adActivity.countdown);
                break;
            }
            // Closes the ad with a fade transition.
            case 999:{
                adActivity.finish();
                adActivity.overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
                break;
            }
        }
    }
}
