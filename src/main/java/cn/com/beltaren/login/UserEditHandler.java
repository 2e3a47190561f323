/*
 * Maps result codes to UI on the edit screen. Code 0 shows the submitted dialog and schedules
 * UserEditDelayedFinish after 1.5 seconds. Every other code shows the not-submitted dialog and a
 * toast of ErrorMessageUtil's text for the code. The message object sent with errors is not used.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class UserEditHandler extends Handler {

    final UserEditActivity activity;

    UserEditHandler(UserEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DialogUtil2.showMessage(
                        R.string.more_user_management_add_tip_submited);
                postDelayed(new UserEditDelayedFinish(this), 1500);
                break;

            // This case does exactly what default does.
            case 2000:// 網絡請求失敗
                DialogUtil2.showMessage(
                        R.string.more_user_management_add_tip_no_submited);
                activity.showToast(ErrorMessageUtil.getMessage(activity.context,
                                msg.what));
                break;

            default:
                DialogUtil2.showMessage(
                        R.string.more_user_management_add_tip_no_submited);
                activity.showToast(ErrorMessageUtil.getMessage(activity.context,
                                msg.what));
        }
    }

}
