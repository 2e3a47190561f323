/*
 * On the login screen, draws pswLine solid white while the password field has focus and white30
 * otherwise, through the activity's setBackgroundCompat.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;

class PasswordFocusListener implements View.OnFocusChangeListener{
  final LoginActivity activity;

  PasswordFocusListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      this.activity.setBackgroundCompat(this.activity.pswLine, R.color.white);
    } else {
      this.activity.setBackgroundCompat(this.activity.pswLine, R.color.white30);
    }
  }
}
