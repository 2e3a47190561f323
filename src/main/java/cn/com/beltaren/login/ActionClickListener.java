/*
 * Click listener that forwards every click to the login screen's own login method.
 */
package cn.com.beltaren.login;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ActionClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.login();
    }
}
