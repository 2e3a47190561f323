/*
 * Watches a field whose text is compared with confirmPswEdit, updates SetPSWActivity's
 * confirmValid and matchValid flags, and then has updateSubmitState recompute the submit state.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

class SetPSWConfirmWatcher implements TextWatcher {
    final SetPSWActivity activity;

    SetPSWConfirmWatcher(SetPSWActivity activity) {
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
        String _new = s.toString();
        String _confirm = this.activity.confirmPswEdit.getText().toString();
        // Empty text clears confirmValid and disables submit. Non-empty text that differs from
        // confirmPswEdit does the same. Equal text, for example "abc123" in both fields, sets
        // confirmValid and matchValid together, so one edit can validate the pair.
        if (_new.length() != 0 && !_new.equals("")) {
            if (!_new.equals(_confirm)) {
                this.activity.confirmValid = false;
                this.activity.disableSubmit();
            } else if (_new.equals(_confirm)) {
                this.activity.confirmValid = true;
                this.activity.matchValid = true;
            } else {
                this.activity.confirmValid = true;
            }
        } else {
            this.activity.confirmValid = false;
            this.activity.disableSubmit();
        }
        this.activity.updateSubmitState();
    }
}
