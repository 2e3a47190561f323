/*
 * Runs after a successful login. It starts a sync and sends codes 11600 and 2027 to the user and
 * main handlers, each only when registered. It then lets the helper react, closes the login screen
 * and opens the target screen.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.main.util.MessageCenter;

class LoginSuccessTask implements Runnable {
    final LoginHandler handler;

    LoginSuccessTask(LoginHandler loginHandler)
    {
        this.handler = loginHandler;
    }

    @Override
    public void run()
    {
        handler.activity.requestSync();

        if (MessageCenter.getInstance(handler.activity.context).getUserHandler() != null) {
            MessageCenter.getInstance(handler.activity.context).getUserHandler().sendEmptyMessage(11600);
        }
        if (MessageCenter.getInstance(handler.activity.context).getMainHandler() != null) {
            MessageCenter.getInstance(handler.activity.context).getMainHandler().sendEmptyMessage(2027);
        }

        handler.activity.helper.onLoginSuccess(handler.activity.context);

        // finish only schedules the close, so jumpToTarget below still runs.
        handler.activity.finish();
        handler.activity.jumpToTarget();
    }
}
