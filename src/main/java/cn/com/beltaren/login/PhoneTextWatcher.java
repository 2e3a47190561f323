/*
 * After each edit of the phone text, marks it valid only at exactly 11 characters and updates the
 * Next state through the activity. It then styles the resend button from that same flag.
 */
package cn.com.beltaren.login;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.beltaren.R;

class PhoneTextWatcher implements TextWatcher {
	final FindPSWActivity activity;
	PhoneTextWatcher(FindPSWActivity activity) {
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
		if(phone == null ||phone.length() == 0||phone.equals("")) {
			activity.phoneValid = false;
			activity.disableNext();
		}
		else if(phone.length() != 11) {
			activity.phoneValid = false;
			activity.disableNext();
		}
		else
		{
			activity.phoneValid = true;
		}
		
		activity.enableNext();
		
		// The resend button follows phoneValid: at 11 characters it is enabled with the findpsw
		// style. Any other length disables it with the disable drawable and hint colour, so 10
		// digits or 12 digits both turn it off.
		if (activity.phoneValid) {
			activity.resendButton.setEnabled(true);
			activity.resendButton.setBackgroundResource(R.drawable.btn_findpsw_style);
			activity.resendButton.setTextColor(activity.getResources()
					.getColorStateList(R.drawable.btn_text_drawable));
		}
		else {
			activity.resendButton.setEnabled(false);
			activity.resendButton.setBackgroundResource(R.drawable.btn_findpsw_disable);
			activity.resendButton.setTextColor(activity.getResources()
					.getColor(R.color.hint_foreground_holo_light));
		}
	}
}
