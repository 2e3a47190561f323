/*
 * Dialog button handler that starts the login screen, dismisses the dialog, sets transitionType to
 * 2 and finishes the registration screen, so login replaces it.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;
import android.content.Intent;

class RegistLoginDialogListener
    implements DialogInterface.OnClickListener
{
    final RegistActivity activity;

    RegistLoginDialogListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        dialoginterface.dismiss();
        this.activity.transitionType = 2;
        this.activity.finish();
    }
}
