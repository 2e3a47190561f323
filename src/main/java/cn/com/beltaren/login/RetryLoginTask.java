/*
 * Runnable posted by LoginHandler on code -24 that repeats the qqLogin sign-in, with the same
 * network checks as the quick-login button: a toast when not connected, nothing when networking is
 * disabled.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.R;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class RetryLoginTask implements Runnable {
    final LoginHandler handler;

    RetryLoginTask(LoginHandler loginHandler)
    {
        this.handler = loginHandler;
    }

    @Override
    public void run()
    {
        if (NetworkUtil.isNetworkEnabled(handler.activity.context)) {
            if (NetworkUtil.isNetworkConnected(handler.activity.context)) {
                handler.activity.qqLogin.login(null, null, null);
            } else {
                ToastUtil.show(handler.activity.context, R.string.checknet_login);
            }
        }
    }
}
