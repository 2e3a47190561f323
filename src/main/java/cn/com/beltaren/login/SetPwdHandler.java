/*
 * Maps registration result codes to UI on the set-password screen. Code 0 logs the REG_SETPWD
 * analytics event, pushes the activity onto ActivityStack, shows the success dialog and calls
 * enterMain 1.5 seconds later. Code 25 dismisses the dialog, pops the stack to NewMainActivity and
 * shows an alert. Every other code shows the failure dialog and a toast from ErrorMessageUtil.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.main.NewMainActivity;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class SetPwdHandler extends Handler {

    final SetPassWordActivity activity;

    SetPwdHandler(SetPassWordActivity activity){
        this.activity=activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                com.umeng.analytics.MobclickAgent.onEvent(activity.context, "REG_SETPWD");
                ActivityStack.getInstance().pushActivity(activity.activity);
                // 注册成功
                DialogUtil2.showMessage(R.string.register_regist_succed);
                postDelayed(new SetPwdDelayTask(this), 1500);
                break;
            case 25:
                DialogUtil2.dismiss();// dialog 消失
                ActivityStack.getInstance().popUntil(NewMainActivity.class);
                //提示手机号已经注册
                activity.showAlert(activity.context,R.string.user_error_verify_phone_regesited_error);
                break;
            // The 2000 case does the same as default, so any code other than 0 and 25 ends as a
            // failure.
            case 2000:
                DialogUtil2.showMessage(R.string.register_regist_failed);
                // 網絡請求失敗
                ToastUtil.show(activity.context, ErrorMessageUtil.getMessage(activity.context, msg.what));
                break;
            default:
                DialogUtil2.showMessage(R.string.register_regist_failed);
                // 注册失败，提示用户
                ToastUtil.show(activity.context, ErrorMessageUtil.getMessage(activity.context, msg.what));
        }
    }

}
