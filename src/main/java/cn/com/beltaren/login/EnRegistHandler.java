/*
 * Turns result codes reaching EnRegistActivity into UI. Code 0 shows the submit-success dialog and
 * schedules EnRegistDelayedCheck one second later. Any other code dismisses the dialog and shows a
 * toast with the text ErrorMessageUtil builds from the code and the optional message.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class EnRegistHandler extends Handler{

    final EnRegistActivity activity;

    EnRegistHandler(EnRegistActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DialogUtil2.showMessage(R.string.submit_suceed);
                postDelayed(new EnRegistDelayedCheck(this), 1000);
                break;

            default:
                DialogUtil2.dismiss();
                // detail stays null when no message object was sent, as with the 2000 failures.
                String detail = null;
                if (msg.obj != null) {
                    detail = String.valueOf(msg.obj);
                }
                String errorMessage = ErrorMessageUtil
                        .getMessage(activity.context, msg.what, detail);
                ToastUtil.show(activity.context, errorMessage);
                break;
        }
    }

}
