/*
 * Dialog button listener that just dismisses its dialog; it holds the activity but never uses it.
 */
package cn.com.beltaren.vip;

import android.content.DialogInterface;

// - - - - - - - - - - - - -关闭 - - - - - - - - - - - - - -
class DismissClickListener implements DialogInterface.OnClickListener
{
    final ActivationActivity activity;

    DismissClickListener(ActivationActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
