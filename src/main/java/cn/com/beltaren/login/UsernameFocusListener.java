/*
 * On the login screen, draws usernameLine solid white while the username field has focus and
 * white30 otherwise, through the activity's setBackgroundCompat.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class UsernameFocusListener implements View.OnFocusChangeListener {
  final LoginActivity activity;

  UsernameFocusListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      this.activity.setBackgroundCompat(this.activity.usernameLine, R.color.white);
    } else {
      this.activity.setBackgroundCompat(this.activity.usernameLine, R.color.white30);
    }
  }
}
