/*
 * Handles the Next click. It checks that the phone field is non-empty and exactly 11 characters
 * and that the code field is non-empty, toasting only the first failed check. It then asks the
 * activity to verify the code.
 */
package cn.com.beltaren.login;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.beltaren.R;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.async.NetworkUtil;

class FindPswNextClickListener implements OnClickListener {
	final FindPSWActivity activity;
	FindPswNextClickListener(FindPSWActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String phoneNumber = activity.phoneInput.getText().toString();
		String code = activity.codeInput.getText().toString();
		
		if(phoneNumber == null ||phoneNumber.length() == 0||phoneNumber.equals("")) {
			ToastUtil.showToast(activity.context, R.string.findpsw_error_empty_phone);
		}
		else if(phoneNumber.length() != 11) {
			ToastUtil.showToast(activity.context, R.string.findpsw_error_length_phone);
		}
		else if(code == null ||code.length() == 0||code.equals("")) {
			ToastUtil.showToast(activity.context, R.string.findpsw_error_empty_identify);
		}
		else {
			// With no network nothing happens, not even a toast. Otherwise the trimmed phone and
			// the code parsed as an int go to checkCode, and parseInt throws on non-digit text.
			if (NetworkUtil.isNetworkAvailable(activity.context)) {
				activity.checkCode(activity.phoneInput.getText().toString().trim(), 
						Integer.parseInt(activity.codeInput.getText().toString().trim()));
			} 
		}
	}
}
