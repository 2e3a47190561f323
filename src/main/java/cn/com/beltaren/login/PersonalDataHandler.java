/*
 * Handler created by the personal data screen that turns result codes posted by its save and
 * upload tasks into tips, toasts and closing of the screen.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class PersonalDataHandler extends Handler
{
    final PersonalDataActivity activity;

    PersonalDataHandler(PersonalDataActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what)
        {
            // Result code 0 shows the submitted tip and closes the screen 1.5 seconds later
            // through DelayedFinishRunnable.
            case 0:
                DialogUtil2.showTip(R.string.more_user_management_add_tip_submited);
                postDelayed(new DelayedFinishRunnable(this), 1500L);
                break;
            // The 2000 case and the default case do the same thing: they show the not-submitted
            // tip plus a toast with the error message looked up for the code.
            case 2000:
                DialogUtil2.showTip(R.string.more_user_management_add_tip_no_submited);
                ToastUtil.showToast(this.activity.context, ErrorMessageUtil.getErrorMessage(this.activity.context, msg.what));
                break;
            default:
                DialogUtil2.showTip(R.string.more_user_management_add_tip_no_submited);
                ToastUtil.showToast(this.activity.context, ErrorMessageUtil.getErrorMessage(this.activity.context, msg.what));
        }
    }
}
