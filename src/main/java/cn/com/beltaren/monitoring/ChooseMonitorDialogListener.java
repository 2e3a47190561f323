/*
 * Dialog button handler that only dismisses the dialog it was called from, whatever the button
 * index; the stored activity is left alone.
 */
package cn.com.beltaren.monitoring;

import android.content.DialogInterface;

class ChooseMonitorDialogListener implements DialogInterface.OnClickListener {

    final ChooseMonitorActivity activity;

    ChooseMonitorDialogListener(ChooseMonitorActivity chooseMonitorActivity) {
        activity = chooseMonitorActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
