/*
 * Click listener for cancelling activation. It cancels the activity's activate dialog when that
 * field is set, and does nothing when it is null.
 */
package cn.com.beltaren.vip;

import android.view.View;

// - - - - - - - - - - - - - - - - - - - - - -取消激活 - - - - - - - - - - - - - - - - - - - - - - - - - - 
class CancelRequestClickListener implements android.view.View.OnClickListener 
{

    final ActivationActivity activity;

    CancelRequestClickListener(ActivationActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        if (activity.activateDialog != null)
        {
            activity.activateDialog.cancel();
        }
    }
}
