/*
 * Click listener that closes the login screen by finishing its activity, whatever view was
 * clicked.
 */
package cn.com.beltaren.login;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final LoginActivity activity;

    CloseClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
