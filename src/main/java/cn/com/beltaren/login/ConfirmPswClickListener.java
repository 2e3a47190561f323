/*
 * On click, validates the two new-password fields. It either toasts the first problem found or
 * asks NewPSWActivity to change the password for its stored phone and code.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class ConfirmPswClickListener implements View.OnClickListener {
	final NewPSWActivity activity;

	ConfirmPswClickListener(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void onClick(View view) {
		String str = this.activity.pswEdit.getText().toString();
		String str2 = this.activity.insureEdit.getText().toString();
		// Checks run in a fixed order and stop at the first failure: empty new password, empty
		// confirmation, mismatch, then the 6-to-30 combination rule in DataCheckUtil. Example:
		// "abc" typed twice passes the first three checks and is judged only by the last.
		if (str.length() == 0 || str.equals("")) {
			ToastUtil.show(this.activity.context, R.string.newpsw_error_empty_newpsw);
		} else if (str2.length() == 0 || str2.equals("")) {
			ToastUtil.show(this.activity.context, R.string.newpsw_error_empty_insure);
		} else if (!str.equals(str2)) {
			ToastUtil.show(this.activity.context, R.string.newpsw_error_not_same_psw);
		} else if (DataCheckUtil.isValidPassword(str, 6, 30)) {
			this.activity.changePassword(this.activity.phone, this.activity.code, str);
		} else {
			ToastUtil.show(this.activity.context, R.string.user_error_password_combination_error);
		}
	}
}
