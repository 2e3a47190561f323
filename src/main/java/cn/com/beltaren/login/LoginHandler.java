/*
 * Main-thread handler that turns login result codes into UI changes. It dismisses the loading
 * dialog with a success or failure message, shows toasts, toggles the quick-login views and
 * schedules follow-up runnables. Success posts LoginSuccessTask, -24 posts RetryLoginTask, and
 * 6001 leads to profile editing. Codes not listed, including server err_code values, get a text
 * from ErrorMessageUtil.
 */
package cn.com.beltaren.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.model.OpenPlatformToken;
import cn.com.beltaren.util.myactivity.ActivityStack;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.v("login", "errorcode::" + msg.what);

        switch (msg.what) {
            case 0:
                DialogUtil2.dismissWithMessage(R.string.login_success);
                // The 1500 ms delay leaves the success message on screen before LoginSuccessTask
                // finishes the activity.
                postDelayed(new LoginSuccessTask(this), 1500);
                break;
            case -24:
                // A zero delay still runs the retry on a later pass of the message loop, after
                // this message has been handled.
                postDelayed(new RetryLoginTask(this), 0);
                break;
            case -23:
                DialogUtil2.dismissWithMessage(R.string.login_failed);
                ToastUtil.show(activity.context, R.string.toast_login_wx_unexist);
                break;
            case -22:
                DialogUtil2.dismissWithMessage(R.string.login_failed);
                ToastUtil.show(activity.context, R.string.toast_login_failed);
                break;
            // msg.obj must be a non-null OpenPlatformToken here, or the cast or toString fails.
            case -21:
                OpenPlatformToken wechat = (OpenPlatformToken) msg.obj;
                Log.v("WXLOGIN_SUCCESS", "entity::" + wechat.toString());

                activity.handleThirdPartyResult(wechat);
                break;
            // -20 and -10 are opposites: -20 shows the QQ login row and bottom layout, -10 hides
            // them with GONE so they take no space.
            case -20:
                activity.qqLoginLinear.setVisibility(View.VISIBLE);
                activity.bottomLayout.setVisibility(View.VISIBLE);
                break;
            case 2000:
                DialogUtil2.dismissWithMessage(R.string.login_failed);
                ToastUtil.show(activity.context, ErrorMessageUtil.getMessage(activity.context, msg.what));
                break;
            // 6001 comes from a login whose family info was empty; the login screen is finished,
            // UserEditActivity opens, and loginState becomes 2.
            case 6001:
                ActivityStack.getInstance().finishActivity(activity);
                DialogUtil2.dismiss();
                Intent intent = new Intent(activity.context, UserEditActivity.class);
                activity.startActivity(intent);
                activity.loginState = 2;
                break;
            case -10:
                activity.qqLoginLinear.setVisibility(View.GONE);
                activity.bottomLayout.setVisibility(View.GONE);
                break;
            default:
                DialogUtil2.dismissWithMessage(R.string.login_failed);
                ToastUtil.show(activity.context, ErrorMessageUtil.getMessage(activity.context, msg.what));
        }
    }
}
