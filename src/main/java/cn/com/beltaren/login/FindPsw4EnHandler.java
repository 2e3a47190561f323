/*
 * Handles the reply of the reset request on the main thread.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

/**
 * Code 0 means the reset mail was sent and shows the success dialog. Every other code, including
 * 2000, closes the loading dialog and shows a toast.
 */
class FindPsw4EnHandler extends Handler {

    final FindPSW4ENActivity activity;

    FindPsw4EnHandler(FindPSW4ENActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The loading dialog is closed on both paths before anything else is shown.
                DialogUtil2.dismiss();
                activity.showSuccessDialog();
                break;

            default:
                DialogUtil2.dismiss();
                String detail = null;
                // obj is the server's msg text when the request posted one, and null for codes
                // such as 3000.
                if (msg.obj != null) {
                    detail = String.valueOf(msg.obj);
                }
                // The toast text comes from ErrorMessageUtil, given the code and the optional
                // detail.
                ToastUtil.show(activity.context,
                        ErrorMessageUtil.getMessage(activity.context, msg.what, detail));
                break;
        }
    }

}
