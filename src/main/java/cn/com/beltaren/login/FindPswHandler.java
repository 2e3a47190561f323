/*
 * Turns message codes into UI steps for FindPSWActivity. Code 0 starts the resend timer, and 1
 * opens NewPSWActivity with the phone and code. Code 2000, or any other code, re-enables the
 * resend button and shows a toast.
 */
package cn.com.beltaren.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class FindPswHandler extends Handler {
	final FindPSWActivity activity;
	FindPswHandler(FindPSWActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		switch (msg.what) {
		case 0:
			// The loading dialog is closed on every branch, whatever the code.
			activity.resendTimer.start();
			
			DialogUtil2.dismissLoading();
			break;
		case 1:
			DialogUtil2.dismissLoading();
			intent = new Intent(activity.context, NewPSWActivity.class);
			intent.putExtra("Phone", activity.phoneInput.getText().toString().trim());
			// The code is parsed again from the field here, so the field must still hold a valid
			// integer or Integer.valueOf throws. The values travel as the extras Phone and Code.
			intent.putExtra("Code", 
					Integer.valueOf(activity.codeInput.getText().toString().trim()));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.in_righttoleft, 
					R.anim.out_righttoleft);
			break;
		// Code 2000 gets a fixed toast, and other codes get the matching ErrorMessageUtil text.
		case 2000:
			DialogUtil2.dismissLoading();
			activity.resendButton.setEnabled(true);
			activity.resendButton.setBackgroundResource(R.drawable.btn_findpsw_style);
			activity.resendButton.setTextColor(activity.getResources()
					.getColorStateList(R.drawable.btn_text_drawable));
			ToastUtil.showToast(activity.context, R.string.findpsw_error_get_identify);
			break;
		default:
			activity.resendButton.setEnabled(true);
			DialogUtil2.dismissLoading();
			activity.resendButton.setEnabled(true);
			activity.resendButton.setBackgroundResource(R.drawable.btn_findpsw_style);
			activity.resendButton.setTextColor(activity.getResources()
					.getColorStateList(R.drawable.btn_text_drawable));
			// Any other code, such as 2001 or a server err_code, is turned into text by
			// ErrorMessageUtil.
			ToastUtil.showToast(activity.context, 
					ErrorMessageUtil.getMessage(activity.context, msg.what));
			break;
		}
	}
}
