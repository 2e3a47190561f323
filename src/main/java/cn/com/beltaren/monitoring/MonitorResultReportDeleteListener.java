/*
 * Confirm button of the delete dialog: it dismisses the dialog, then queues code 4 on the
 * activity's messageHandler; in MonitorResultReportHandler code 4 deletes the current sleep
 * record.
 */
package cn.com.beltaren.monitoring;

import android.content.DialogInterface;

class MonitorResultReportDeleteListener implements DialogInterface.OnClickListener {

    final MonitorResultReportActivity activity;

    MonitorResultReportDeleteListener(MonitorResultReportActivity reportActivity) {
        activity = reportActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.messageHandler.sendEmptyMessage(4);
    }
}
