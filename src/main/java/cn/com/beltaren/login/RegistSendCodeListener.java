/*
 * Handles a tap on the send-code button. It stores the trimmed phone text in RegistActivity.phone.
 * If the network check and checkField pass and DataCheckUtil accepts the number, it requests a
 * code with the stored ip and disables the button. If only the format check fails, it shows the
 * phone error.
 */
package cn.com.beltaren.login;

import android.content.Context;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.async.NetworkUtil;

class RegistSendCodeListener implements View.OnClickListener {
    final RegistActivity activity;

    RegistSendCodeListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // phone is stored before any check, so RegistNavigateRunnable later sends the value from
        // the most recent tap.
        this.activity.phone = this.activity.phoneInput.getText().toString().trim();
        if (NetworkUtil.checkNetwork(this.activity.context) && this.activity.checkField(this.activity.phoneInput)) {
            if (DataCheckUtil.isPhoneNumber(this.activity.phone)) {
                this.activity.sendVerifyCode(this.activity.phone, this.activity.ip);
                this.activity.sendCodeButton.setTextColor(this.activity.getResources().getColor(R.color.hint_foreground_holo_light));
                this.activity.sendCodeButton.setEnabled(false);
                return;
            }
            this.activity.showError(R.string.user_register_phone_error);
        }
    }
}
