/*
 * Dialog button handler that dismisses the activity's own dialog field, not the interface passed
 * in, and leaves the personal data screen open.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final PersonalDataActivity activity;

    DismissDialogListener(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        this.activity.dialog.dismiss();
    }
}
