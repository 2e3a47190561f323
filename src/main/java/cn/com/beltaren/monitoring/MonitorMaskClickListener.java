/*
 * Click handler that finishes MonitorMaskActivity directly, without setting any transition value
 * first.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorMaskClickListener implements View.OnClickListener {

    final MonitorMaskActivity activity;

    MonitorMaskClickListener(MonitorMaskActivity maskActivity) {
        activity = maskActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
