/*
 * Reacts to numeric result codes posted to RegistActivity's handler, and every case dismisses the
 * DialogUtil2 dialog. Code 0 posts RegistNavigateRunnable to open password setup. Code 6000
 * records an analytics event, starts countDownTimer and toasts the sending message. Code 25 and
 * every other code re-enable and restyle sendCodeButton. 25 then shows a hint, while the rest
 * toast the text ErrorMessageUtil gives for the code.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class RegistHandler extends Handler {
    final RegistActivity activity;

    RegistHandler(RegistActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        Log.v("RegistActivity", "msg.what::" + msg.what);
        switch (msg.what) {
            case 0:
                DialogUtil2.dismiss();
                // Navigation is posted rather than run inline, so it happens after this message
                // has been handled, on the same looper.
                post(new RegistNavigateRunnable(this));
                return;
            case 25:
                DialogUtil2.dismiss();
                this.activity.sendCodeButton.setEnabled(true);
                this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_findpsw_style);
                this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColorStateList(R.drawable.btn_text_drawable));
                this.activity.showHint(this.activity.context, R.string.user_error_verify_phone_regesited_error);
                return;
            case 6000:
                com.umeng.analytics.MobclickAgent.onEvent(this.activity.context, "REG_VERIFY");
                // This case leaves sendCodeButton as RegistSendCodeListener left it, disabled, and
                // starts the timer before closing the dialog.
                this.activity.countDownTimer.start();
                DialogUtil2.dismiss();
                ToastUtil.show(this.activity.context, R.string.findpsw_sending_identify);
                return;
            default:
                DialogUtil2.dismiss();
                this.activity.sendCodeButton.setEnabled(true);
                this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_findpsw_style);
                this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColorStateList(R.drawable.btn_text_drawable));
                ToastUtil.show(this.activity.context, ErrorMessageUtil.getErrorMessage(this.activity.context, msg.what));
                return;
        }
    }
}
