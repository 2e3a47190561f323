/*
 * Dialog button listener that dismisses the dialog, then posts NavigateToTaskRunnable on the
 * activity's handler 500 ms later, so the dialog is closed before the screen changes.
 */
package cn.com.beltaren.vip;

import android.content.DialogInterface;

class NavigateAfterDismissListener implements DialogInterface.OnClickListener
{
    final ActivationActivity activity;
    NavigateAfterDismissListener(ActivationActivity activity)
    {
        super();
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.handler.postDelayed(new NavigateToTaskRunnable(this), 500L);
    }
}
