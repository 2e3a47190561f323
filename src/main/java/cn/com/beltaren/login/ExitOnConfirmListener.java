/*
 * Dialog button handler that dismisses the activity's dialog, sets transitionType to 2 and
 * finishes the personal data screen without saving anything.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

class ExitOnConfirmListener
    implements DialogInterface.OnClickListener
{
    final PersonalDataActivity activity;

    ExitOnConfirmListener(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        this.activity.dialog.dismiss();
        this.activity.transitionType = 2;
        this.activity.finish();
    }
}
