/*
 * Turns registration result codes into UI changes on SetPSWActivity. Code 0 records an analytics
 * event and removes the activity's stored activity from ActivityStack. It then closes the dialog
 * with the success message and schedules SetPSWDelayedNavigator after 1500 ms. Code 25 closes the
 * dialog, finishes NewMainActivity instances and shows a hint. Any other code closes the dialog
 * with the failure message and toasts the text ErrorMessageUtil maps to that code.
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

class SetPSWHandler extends Handler {
    final SetPSWActivity activity;

    SetPSWHandler(SetPSWActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                com.umeng.analytics.MobclickAgent.onEvent(this.activity.context, "REG_SETPWD");
                ActivityStack.getInstance().finishActivity(this.activity.activity);
                DialogUtil2.dismissWithMessage(R.string.register_regist_succed);
                postDelayed(new SetPSWDelayedNavigator(this), 1500L);
                return;
            case 25:
                DialogUtil2.dismiss();
                ActivityStack.getInstance().finishActivitiesOf(new Class<?>[] { NewMainActivity.class });
                this.activity.showHint(this.activity.context, R.string.user_error_verify_phone_regesited_error);
                return;
            // 2000 is the code PhoneRegisterTask sends for a null reply, bad JSON or an exception.
            // It gets the same treatment as unknown codes.
            case 2000:
                DialogUtil2.dismissWithMessage(R.string.register_regist_failed);
                ToastUtil.show(this.activity.context, ErrorMessageUtil.getErrorMessage(this.activity.context, msg.what));
                return;
            default:
                DialogUtil2.dismissWithMessage(R.string.register_regist_failed);
                ToastUtil.show(this.activity.context, ErrorMessageUtil.getErrorMessage(this.activity.context, msg.what));
                return;
        }
    }
}
