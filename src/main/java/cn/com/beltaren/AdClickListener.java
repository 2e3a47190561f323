/*
 * Click handler for the splash ad: it reads the stored ad type and either closes the ad activity
 * or hands off to its in-app web view.
 */
package cn.com.beltaren;

import android.view.View;

import cn.com.beltaren.util.data.UserData;

class AdClickListener implements View.OnClickListener {
    final NewLoadingADActivity adActivity;

    AdClickListener(NewLoadingADActivity adActivity) {
        this.adActivity = adActivity;
    }

    @Override
    public void onClick(View v) {
        // Type 0 and any unknown value close the same way; only type 1 keeps the activity open.
        switch(UserData.getAdType(adActivity.context)){
            case 0:{
                adActivity.stopCountdown();
                adActivity.finish();
                break;
            }

            case 1:{
                adActivity.openWebInside();
                break;
            }

            default:{
                adActivity.stopCountdown();
                adActivity.finish();
                break;
            }
        }
    }
}
