/*
 * Recomputes activity.phoneFilled after each edit of the phone field and styles the get-code
 * button to match. phoneFilled is true only for exactly 11 characters, counted without trimming.
 * The next button is refreshed through enableNextButton. The code button gets either its normal
 * drawable and text colours or the greyed, disabled ones.
 */
package cn.com.beltaren.main.doctor;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.beltaren.R;

class BindPhoneNumberWatcher implements TextWatcher {

	final DocBindPhoneAcitivity activity;

	BindPhoneNumberWatcher(DocBindPhoneAcitivity activity) {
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
		String phone = s.toString();
		if (phone.length() == 0 || phone.equals("")) {
			activity.phoneFilled = false;
			activity.disableNextButton();

		} else {
			// 手机号码不是11位
			if (phone.length() != 11) {
				activity.phoneFilled = false;
				activity.disableNextButton();

			} else {
				activity.phoneFilled = true;
			}
		}
		activity.enableNextButton();
		// 获取验证码控件
		if (activity.phoneFilled) {
			activity.codeButton.setEnabled(true);
			activity.codeButton
					.setBackgroundResource(R.drawable.btn_findpsw_style);
			activity.codeButton.setTextColor(activity.getResources()
					.getColorStateList(R.drawable.btn_text_drawable));
		} else {
			activity.codeButton.setEnabled(false);
			activity.codeButton
					.setBackgroundResource(R.drawable.btn_findpsw_disable);
			activity.codeButton.setTextColor(activity.getResources().getColor(
					R.color.hint_foreground_holo_light));
		}
	}
}
