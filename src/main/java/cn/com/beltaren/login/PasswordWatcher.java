/*
 * Keeps LoginActivity.pswValid in step with whether the password field holds any text, and
 * refreshes the login button after every edit.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {
  final LoginActivity activity;

  PasswordWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    // nothing to do
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    // nothing to do
  }

  @Override
  public void afterTextChanged(Editable editable) {
    String str = editable.toString();
    // An empty field clears the flag and disables the button first. enableLoginButton runs in
    // every case, after the flag is set, so it sees the current value; for example, typing "a"
    // sets pswValid true before it is called.
    if (str.length() == 0 || str.equals("")) {
      this.activity.pswValid = false;
      this.activity.disableLoginButton();
    } else {
      this.activity.pswValid = true;
    }
    this.activity.enableLoginButton();
  }
}
