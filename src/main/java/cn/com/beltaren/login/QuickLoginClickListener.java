/*
 * Click handler for quick login. When the network is enabled and connected it starts qqLogin.login
 * with all arguments null. A disconnected network shows a toast, and a disabled one does nothing.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class QuickLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    QuickLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkEnabled(activity.context)) {
            if (NetworkUtil.isNetworkConnected(activity.context)) {
                activity.qqLogin.login(null, null, null);
            } else {
                ToastUtil.show(activity.context, R.string.checknet_login);
            }
        }
    }
}
