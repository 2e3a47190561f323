/*
 * Validates the phone and code fields when next is pressed, showing a tip dialog for the first
 * check that fails; otherwise it parses the code to an int and calls activity.requestCode. The
 * checks run in this order: phone empty, trimmed phone not exactly 11 characters, code empty, code
 * not an integer.
 */
package cn.com.beltaren.main.doctor;

import android.view.View;

import cn.com.beltaren.R;

class BindPhoneNextClickListener implements View.OnClickListener {

	final DocBindPhoneAcitivity activity;

	BindPhoneNextClickListener(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.phone = activity.phoneEdit.getText().toString().trim();
		String codeStr = activity.codeEdit.getText().toString();
		// 检测数据完整性
		if (activity.phone.length() == 0 || activity.phone.equals("")) {
			// 未填写手机号码
			activity.showTipDialog(activity.context, R.string.findpsw_error_empty_phone);
		} else {
			if (activity.phone.length() != 11) {
				// 手机号码不是11位
				activity.showTipDialog(activity.context, R.string.findpsw_error_length_phone);
			} else {
				if (codeStr.length() == 0 || codeStr.equals("")) {
					// 验证码未填写
					activity.showTipDialog(activity.context, R.string.findpsw_error_empty_identify);
				} else {
					try {
						// Only the phone is trimmed, so " 1234" fails here and shows the
						// unknown-code tip, while "0123" passes as 123.
						activity.status = Integer.valueOf(activity.codeEdit
								.getText().toString());

						activity.requestCode(activity.phone, activity.status);
					} catch (Exception e) {
						activity.showTipDialog(activity.context, R.string.findpsw_error_unknow_identify);
						e.printStackTrace();
					}
				}
			}
		}
	}
}
