/*
 * Handles the request for an SMS code. It runs the same empty and 11-character checks on the phone
 * text, then a DataCheckUtil phone-format check on the trimmed number. On success it asks the
 * activity to send a code to that number along with ipAddress, then greys out and disables the
 * resend button.
 */
package cn.com.beltaren.login;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.async.NetworkUtil;

class GetCodeClickListener implements OnClickListener {
	final FindPSWActivity activity;
	GetCodeClickListener(FindPSWActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String phoneNumber = activity.phoneInput.getText().toString();
		if(phoneNumber == null ||phoneNumber.length() == 0||phoneNumber.equals("")) {
			 activity.showToast(R.string.findpsw_error_empty_phone);
		}
		else if(phoneNumber.length() != 11) {
			activity.showToast(R.string.findpsw_error_length_phone);			
		}
		else{
			// With no network the click is ignored silently.
			if (NetworkUtil.isNetworkAvailable(activity.context)){
				if (DataCheckUtil
						.isPhoneNumber(activity.phoneInput.getText().toString().trim())) {
					activity.requestVerify(
							activity.phoneInput.getText().toString().trim(),
							activity.ipAddress);
					// FindPswHandler turns the button back on only for code 2000 or other error
					// codes, not for 0.
					activity.resendButton.setTextColor(activity.getResources()
							.getColor(R.color.hint_foreground_holo_light));
					activity.resendButton.setEnabled(false);
				} else {
					activity.showToast(R.string.user_register_phone_error);
				}
			}
		}
	}
}
