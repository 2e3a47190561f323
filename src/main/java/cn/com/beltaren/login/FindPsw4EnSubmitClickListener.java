package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.DataCheckUtil;

/**
 * The email is trimmed and then passed to saveEmail only when DataCheckUtil.isEmail accepts it.
 */
class FindPsw4EnSubmitClickListener implements View.OnClickListener{

    final FindPSW4ENActivity activity;
    FindPsw4EnSubmitClickListener(FindPSW4ENActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        String email = activity.emailInput.getText().toString().trim();

        if (!DataCheckUtil.isEmail(email)) {
            activity.showToast(R.string.user_error_regist_email_error);
        } else {
            activity.saveEmail(email);
        }
    }
}
