/*
 * Lets the keyboard's Done action submit the login form. Any other action returns false for
 * default handling. Done hides the soft keyboard when the input method is active, calls
 * LoginActivity.login and returns true to consume the action.
 */
package cn.com.beltaren.login;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
  final LoginActivity activity;

  SubmitEditorActionListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
    // 6 is EditorInfo.IME_ACTION_DONE.
    if (actionId != 6) {
      return false;
    }
    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
    if (inputMethodManager.isActive()) {
      inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
    Log.e("xx", "完成。。。点击");
    this.activity.login();
    return true;
  }
}
