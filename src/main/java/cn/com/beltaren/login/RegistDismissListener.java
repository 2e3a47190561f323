/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the activity it holds is
 * not used.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

class RegistDismissListener
    implements DialogInterface.OnClickListener
{
    final RegistActivity activity;

    RegistDismissListener(RegistActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
