/*
 * Dialog button listener that only dismisses the dialog it belongs to; the activity reference it
 * holds is never read.
 */
package cn.com.beltaren.vip;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    final ActivationActivity activity;
    CancelDialogClickListener(ActivationActivity activity)
    {
        super();
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
