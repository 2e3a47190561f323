/*
 * Handles the reset submit tap on SetPassWordActivity. It copies both password fields into
 * newPassword and confirmPassword, and requires confirmPassword to pass
 * DataCheckUtil.isValidPassword with bounds 6 and 30. If checkNetwork and isConnected both pass,
 * it calls resetPassword with the stored phone and ip.
 */
package cn.com.beltaren.login;

import android.content.Context;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class SetPassWordSubmitClickListener implements View.OnClickListener {
    final SetPassWordActivity activity;

    SetPassWordSubmitClickListener(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.newPassword = this.activity.newPswEdit.getText().toString();
        this.activity.confirmPassword = this.activity.confirmPswEdit.getText().toString();
        // Only confirmPassword is checked, and it is the password sent to resetPassword. A
        // rejected value shows the combination error and stops there.
        if (!DataCheckUtil.isValidPassword(this.activity.confirmPassword, 6, 30)) {
            this.activity.showError(R.string.user_error_password_combination_error);
        } else if (!DataCheckUtil.isValidPassword(this.activity.confirmPassword, 6, 30)) {
            this.activity.showError(R.string.user_error_password_combination_error);
        } else if (NetworkUtil.checkNetwork((Context) this.activity.activity)) {
            if (NetworkUtil.isConnected(this.activity.context)) {
                this.activity.resetPassword(this.activity.phone, this.activity.confirmPassword, this.activity.ip);
            } else {
                // When checkNetwork passes but isConnected fails, the checknet_login toast is
                // shown instead of a reset request.
                ToastUtil.show(this.activity.context, R.string.checknet_login);
            }
        }
    }
}
