/*
 * Keeps LoginActivity.usernameValid in step with whether the username field holds any text, and
 * refreshes the login button after every edit.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameWatcher implements TextWatcher {
  final LoginActivity activity;

  UsernameWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
    String str = editable.toString();
    // An empty field clears the flag and disables the button first. enableLoginButton runs in
    // every case, after the flag is set, so it sees the current value of usernameValid.
    if (str.length() == 0 || str.equals("")) {
      this.activity.usernameValid = false;
      this.activity.disableLoginButton();
    } else {
      this.activity.usernameValid = true;
    }
    this.activity.enableLoginButton();
  }
}
