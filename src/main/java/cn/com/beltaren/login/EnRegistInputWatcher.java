/*
 * Enables the next button whenever the email field holds non-blank text and disables it otherwise,
 * recolouring the button to match.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.beltaren.R;

class EnRegistInputWatcher implements TextWatcher{

    final EnRegistActivity activity;

    EnRegistInputWatcher(EnRegistActivity activity){
        this.activity=activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads emailInput directly instead of the edited Editable, and trims it, so spaces alone
        // count as empty.
        String action = activity.emailInput.getText().toString().trim();
        if (action.length() > 0) {
            activity.nextButton.setEnabled(true);
            // The text colour changes with the enabled state: bgWhite when enabled, white30 when
            // disabled.
            activity.nextButton.setTextColor(activity.getResources()
                    .getColor(R.color.bgWhite));

        } else {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setTextColor(activity.getResources().getColor(
                    R.color.white30));
        }
    }
}
