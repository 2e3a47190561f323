/*
 * Turns registration results posted by the register task into tips and toasts on the
 * Regist4ENActivity screen.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class RegisterHandler extends Handler
{
    final Regist4ENActivity activity;

    RegisterHandler(Regist4ENActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // On result code 0 it records an analytics event, shows the success tip and calls
            // goToNextStep one second later.
            case 0:
                com.umeng.analytics.MobclickAgent.onEvent(this.activity.context, "REG_SETPWD");

                DialogUtil2.showTip(R.string.register_regist_succed);
                postDelayed(new DelayedNextStepRunnable(this), 1000L);
                break;
            // For code 2000 the message comes from the code alone. Other codes also pass msg.obj,
            // which must be non-null because toString() is called on it.
            case 2000:
                DialogUtil2.showTip(R.string.register_regist_failed);
                ToastUtil.showToast(this.activity.context, ErrorMessageUtil.getErrorMessage(this.activity.context, msg.what));
                break;
            default:
                DialogUtil2.showTip(R.string.register_regist_failed);
                ToastUtil.showToast(this.activity.context, ErrorMessageUtil.getErrorMessage(this.activity.context, msg.what, msg.obj.toString()));
        }
    }
}
