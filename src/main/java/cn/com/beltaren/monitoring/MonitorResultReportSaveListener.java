/*
 * Click handler that opens the delete dialog of MonitorResultReportActivity only while a record is
 * selected, that is while sleepId is non-null.
 */
package cn.com.beltaren.monitoring;

import android.view.View;

class MonitorResultReportSaveListener implements View.OnClickListener {

    final MonitorResultReportActivity activity;

    MonitorResultReportSaveListener(MonitorResultReportActivity reportActivity) {
        activity = reportActivity;
    }

    public void onClick(View view) {
        if (activity.sleepId != null) {
            activity.showDeleteDialog();
        }
    }
}
