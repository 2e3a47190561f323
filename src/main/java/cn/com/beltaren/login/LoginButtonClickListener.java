/*
 * Starts the wxLogin sign-in with the activity's wxState after checking the network. It first
 * shows a loading dialog, which LoginHandler dismisses when a result code arrives.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtil.isNetworkEnabled(activity.context)) {
            // When networking is enabled but not connected the user gets a toast; when it is
            // disabled nothing happens.
            if (NetworkUtil.isNetworkConnected(activity.context)) {
                DialogUtil2.showLoading(activity.context, R.string.login_logining);
                activity.wxLogin.login(activity.wxState);
            } else {
                ToastUtil.show(activity.context, R.string.checknet_login);
            }
        }
    }
}
