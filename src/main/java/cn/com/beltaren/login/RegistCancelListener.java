/*
 * Dialog button handler that only dismisses the dialog it was clicked in; it keeps the activity
 * but never uses it.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

class RegistCancelListener implements DialogInterface.OnClickListener
{
    final RegistActivity activity;

    RegistCancelListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
