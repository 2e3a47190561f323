/*
 * On click, reads the email, password and confirmation fields and checks them. If all pass, it
 * asks the activity to register with the email, the password and the IP fetched earlier.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.DataCheckUtil;

class RegisterClickListener2
    implements View.OnClickListener
{
    final Regist4ENActivity activity;

    RegisterClickListener2(Regist4ENActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // All three values are trimmed, so surrounding spaces never reach the checks or the
        // server.
        String userName = this.activity.emailInput.getText().toString().trim();
        String userPsw = this.activity.passwordInput.getText().toString().trim();
        String userPswConfirm = this.activity.confirmInput.getText().toString().trim();

        // The checks stop at the first failure, in this order: the passwords match, the email is
        // valid, then each password's length is within 6 and 30. For example, "abc" typed twice
        // passes the match but fails the length check.
        if (!userPsw.equals(userPswConfirm))
            this.activity.showError(R.string.newpsw_error_not_same_psw);
        else if (!DataCheckUtil.isValidEmail(userName))
            this.activity.showError(R.string.user_error_regist_email_error);
        else if (!DataCheckUtil.isValidLength(userPsw, 6, 30))
            this.activity.showError(R.string.user_error_password_combination_error);
        else if (!DataCheckUtil.isValidLength(userPswConfirm, 6, 30))
            this.activity.showError(R.string.user_error_password_combination_error);
        else
            this.activity.performRegister(userName, userPsw, this.activity.ip);
    }
}
