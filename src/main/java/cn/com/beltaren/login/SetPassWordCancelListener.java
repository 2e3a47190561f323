/*
 * Dialog button handler for SetPassWordActivity that only dismisses its dialog, leaving the
 * activity's fields and screen as they were.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

class SetPassWordCancelListener implements DialogInterface.OnClickListener {
    final SetPassWordActivity activity;

    SetPassWordCancelListener(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
