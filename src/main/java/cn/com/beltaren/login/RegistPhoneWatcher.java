/*
 * Validates RegistActivity's phone field after every edit, and only text of exactly 11 characters
 * sets phoneValid. The same flag decides whether sendCodeButton is enabled with its active style,
 * or disabled with the disabled background and hint text colour.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.beltaren.R;

class RegistPhoneWatcher implements TextWatcher {
    final RegistActivity activity;

    RegistPhoneWatcher(RegistActivity activity) {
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
        String phone = s.toString();
        // For example, "1380013800" (10 characters) clears phoneValid and disables submit. Any 11
        // characters set phoneValid, because only the length is tested here.
        if (phone.length() == 0 || phone.equals("")) {
            this.activity.phoneValid = false;
            this.activity.disableSubmit();
        } else if (phone.length() != 11) {
            this.activity.phoneValid = false;
            this.activity.disableSubmit();
        } else {
            this.activity.phoneValid = true;
        }
        // Submit state is recomputed before the send button is restyled, whichever branch was
        // taken above.
        this.activity.updateSubmitState();
        if (this.activity.phoneValid) {
            this.activity.sendCodeButton.setEnabled(true);
            this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_findpsw_style);
            this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColorStateList(R.drawable.btn_text_drawable));
            return;
        }
        this.activity.sendCodeButton.setEnabled(false);
        this.activity.sendCodeButton.setBackgroundResource(R.drawable.btn_findpsw_disable);
        this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.hint_foreground_holo_light));
    }
}
