/*
 * Dialog button that moves from SetPassWordActivity to LoginActivity. It starts login, dismisses
 * the dialog, stores transitionType 2 and finishes, without closing NewMainActivity as
 * SetPassWordMainDialogListener does.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;
import android.content.Intent;

class SetPassWordLoginDialogListener implements DialogInterface.OnClickListener {
    final SetPassWordActivity activity;

    SetPassWordLoginDialogListener(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        dialog.dismiss();
        this.activity.transitionType = 2;
        this.activity.finish();
    }
}
