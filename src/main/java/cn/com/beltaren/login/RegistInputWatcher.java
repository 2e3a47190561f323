/*
 * Tracks whether the watched field has any text. The result goes into
 * RegistActivity.verifyCodeValid, and updateSubmitState then recomputes the submit state.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class RegistInputWatcher implements TextWatcher {
    final RegistActivity activity;

    RegistInputWatcher(RegistActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        String psw = s.toString();
        // Empty text clears the flag and disables submit at once. Non-empty text only sets the
        // flag, leaving any enabling to updateSubmitState.
        if (psw.length() == 0 || psw.equals("")) {
            this.activity.verifyCodeValid = false;
            this.activity.disableSubmit();
        } else {
            this.activity.verifyCodeValid = true;
        }
        this.activity.updateSubmitState();
    }
}
