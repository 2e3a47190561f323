/*
 * Handles OK on FindPSW4ENActivity's success dialog: the dialog is dismissed before the activity
 * finishes, so it is not left showing on a closing window.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

/**
 * OK on the success dialog closes it and leaves the screen.
 */
class SuccessDialogClickListener implements DialogInterface.OnClickListener {

    final FindPSW4ENActivity activity;

    SuccessDialogClickListener(FindPSW4ENActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
