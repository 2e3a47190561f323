/*
 * Turns reset-password result codes into UI feedback. Code 0 shows a success result and, after 1.5
 * seconds, runs NewPswRestartRunnable to go back to login. Every other code dismisses the
 * DialogUtil2 dialog and toasts a message chosen by code.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class NewPswHandler extends Handler {
	final NewPSWActivity activity;

	NewPswHandler(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				DialogUtil2.showResult(R.string.user_find_password_reset_password_succeed);
				postDelayed(new NewPswRestartRunnable(this), 1500);
				return;
			// Code 6 gets its own no-permission text, and 2000, which ChangePasswordRunnable sends
			// for a null or unparsable response, gets a generic failure text. Any other code is
			// looked up through ErrorMessageUtil.
			case 6:
				DialogUtil2.dismiss();
				ToastUtil.show(this.activity.context,R.string.user_find_password_reset_password_failed_have_no_permission);
				return;
			case 2000:
				DialogUtil2.dismiss();
				ToastUtil.show(this.activity.context, R.string.newpsw_error_failed);
				return;
			default:
				DialogUtil2.dismiss();
				ToastUtil.show(this.activity.context, ErrorMessageUtil.getMessage(this.activity.context, message.what));
				return;
		}
	}
}
