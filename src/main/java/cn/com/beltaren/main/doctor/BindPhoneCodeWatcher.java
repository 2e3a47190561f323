/*
 * Tracks whether the verification-code field holds any text, stores the result in
 * activity.codeFilled, then asks the activity to refresh the next button.
 */
package cn.com.beltaren.main.doctor;

import android.text.Editable;
import android.text.TextWatcher;

class BindPhoneCodeWatcher implements TextWatcher {

	final DocBindPhoneAcitivity activity;

	BindPhoneCodeWatcher(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String code = s.toString();
		if (code.length() == 0 || code.equals("")) {
			// 验证码未填写
			activity.codeFilled = false;
			activity.disableNextButton();
		} else {
			activity.codeFilled = true;
		}
		// This runs after every edit, including the empty case handled just above, and codeFilled
		// is already updated when it does.
		activity.enableNextButton();
	}
}
