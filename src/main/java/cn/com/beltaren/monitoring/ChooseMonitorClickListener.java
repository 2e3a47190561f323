/*
 * Click handler that closes ChooseMonitorActivity: it sets the activity's transitionType to 2,
 * then calls finish, in that order.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class ChooseMonitorClickListener implements View.OnClickListener {

    final ChooseMonitorActivity activity;

    ChooseMonitorClickListener(ChooseMonitorActivity chooseMonitorActivity) {
        activity = chooseMonitorActivity;
    }

    public void onClick(View view) {
        activity.transitionType = 2;
        activity.finish();
    }
}
