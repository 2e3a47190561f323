/*
 * Watches a field whose text is compared with newPswEdit, and keeps SetPSWActivity's matchValid in
 * step with whether the two entries are equal.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class SetPSWPasswordWatcher implements TextWatcher {
    final SetPSWActivity activity;

    SetPSWPasswordWatcher(SetPSWActivity activity) {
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
        String _confirm = s.toString();
        String _new = this.activity.newPswEdit.getText().toString();
        // Empty text clears matchValid and disables submit before the equality test below runs.
        if (_confirm.length() == 0 || _confirm.equals("")) {
            this.activity.matchValid = false;
            this.activity.disableSubmit();
        }
        // Unequal text clears matchValid and disables submit. Equal text, for example "pass99" in
        // both fields, sets matchValid and confirmValid, and updateSubmitState then recomputes the
        // button.
        if (!_new.equals(_confirm)) {
            this.activity.matchValid = false;
            this.activity.disableSubmit();
        } else if (_new.equals(_confirm)) {
            this.activity.confirmValid = true;
            this.activity.matchValid = true;
        } else {
            this.activity.matchValid = true;
        }
        this.activity.updateSubmitState();
    }
}
