/*
 * Dialog button handler for the report screen that only dismisses the dialog, leaving the record
 * and the activity unchanged.
 */
package cn.com.beltaren.monitoring;

import android.content.DialogInterface;

class MonitorResultReportDismissListener implements DialogInterface.OnClickListener {

    final MonitorResultReportActivity activity;

    MonitorResultReportDismissListener(MonitorResultReportActivity reportActivity) {
        activity = reportActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
