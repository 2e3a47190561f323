/*
 * Click handler that leaves MonitorResultReportActivity: transitionType is set to 2 before finish
 * is called.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorResultReportClickListener implements View.OnClickListener {

    final MonitorResultReportActivity activity;

    MonitorResultReportClickListener(MonitorResultReportActivity reportActivity) {
        activity = reportActivity;
    }

    public void onClick(View view) {
        activity.transitionType = 2;
        activity.finish();
    }
}
