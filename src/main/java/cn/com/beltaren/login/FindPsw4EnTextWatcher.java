/*
 * Only afterTextChanged does anything.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the finish button after every edit of the email field.
 */
class FindPsw4EnTextWatcher implements TextWatcher {

    final FindPSW4ENActivity activity;

    FindPsw4EnTextWatcher(FindPSW4ENActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the edit is applied, so updateFinishState sees the new text.
        activity.updateFinishState();
    }

}
