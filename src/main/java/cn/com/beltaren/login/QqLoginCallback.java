/*
 * Adapter that passes the JSON result of a completed QQLogin sign-in to LoginActivity's
 * handleQqResponse.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.thirdpartylogin.QQLogin;

import org.json.JSONObject;

class QqLoginCallback implements QQLogin.LoginCallback {
    final LoginActivity activity;

    QqLoginCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject values)
    {
        this.activity.handleQqResponse(values);
    }
}
