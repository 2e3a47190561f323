/*
 * Skip button handler: it stops the ad's countdown, then finishes the activity with the same fade
 * transition as message 999 in AdHandler.
 */
package cn.com.beltaren;

import android.view.View;

class AdSkipListener implements View.OnClickListener {
    final NewLoadingADActivity adActivity;

    AdSkipListener(NewLoadingADActivity adActivity) {
        this.adActivity = adActivity;
    }

    @Override
    public void onClick(View v) {
        adActivity.stopCountdown();
        adActivity.finish();
        adActivity.overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
    }
}
