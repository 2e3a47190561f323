/*
 * Handles the submit tap on the password-change screen. It reads the old, new and confirmation
 * fields, and only when every check passes does it hand the old and new passwords to
 * activity.changePassword.
 */
package cn.com.beltaren.login;

import android.content.Context;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.toast.ToastUtil;

/**
 * Checks run in a fixed order: first the match, then DataCheckUtil.isValidPassword on the new password, then the
 * network.
 */
class AlterPswSubmitClickListener implements View.OnClickListener{

    final AlterPSWActivity activity;

    AlterPswSubmitClickListener(AlterPSWActivity activity){this.activity=activity;}

    @Override
    public void onClick(View v) {
        String oldPassword = activity.oldPassword.getText().toString();
        String newPassword = activity.newPassword.getText().toString();
        String surePassword = activity.surePassword.getText().toString();

        // A mismatch between the new password and the confirmation shows user_password_tip3 and
        // stops. This method does not check the old password at all.
        if (!newPassword.equals(surePassword)) {
            ToastUtil.show(activity.context,
                    R.string.user_password_tip3);
            return;
        }

        // The new password must pass isValidPassword with the arguments 6 and 30. Otherwise the
        // combination-error toast is shown and nothing is sent.
        if (!DataCheckUtil.isValidPassword(newPassword, 6,
                30)) {
            ToastUtil.show(activity.context,
                    R.string.user_error_password_combination_error);
            return;
        }

        // checkNetworkOrPrompt gates this step with the activity object. The separate
        // isNetworkAvailable check then chooses between starting changePassword and showing the
        // checknet_login toast.
        if (NetworkUtil.checkNetworkOrPrompt((Context) activity.activity)) {
            if (NetworkUtil.isNetworkAvailable(activity.context)) {
                // 执行任务
                activity.changePassword(oldPassword, newPassword);
            } else {
                ToastUtil.show(activity.context,
                        R.string.checknet_login);
            }
        }
    }

}
