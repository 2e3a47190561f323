/*
 * Turns the codes that the bind-phone tasks pass to sendMessage into UI changes on
 * DocBindPhoneAcitivity, dismissing the DialogUtil2 dialog in every case. Code 0 posts
 * BindPhoneSuccessRunnable to close the screen. Code 6000 starts reverifyTimer and shows a toast.
 * Code 25 and every other code re-enable the get-code button: 25 with a tip dialog, the rest with
 * a toast text from ErrorMessageUtil.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

class BindPhoneHandler extends Handler {

	final DocBindPhoneAcitivity activity;

	BindPhoneHandler(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.v("RegistActivity", "msg.what::" + msg.what);
		switch (msg.what) {
		case 0:
			DialogUtil2.dismiss();
			// The runnable is posted rather than run inline, so finish happens on a later pass of
			// this handler's queue.
			this.post(new BindPhoneSuccessRunnable(this));
			break;
        case 25:
        	DialogUtil2.dismiss();
    		activity.codeButton.setEnabled(true);
            activity.codeButton.setBackgroundResource(R.drawable.btn_findpsw_style);
            activity.codeButton.setTextColor(activity.getResources().getColorStateList(R.drawable.btn_text_drawable));
            activity.showTipDialog(activity.context, R.string.user_error_verify_phone_regesited_error);
            break;
		case 6000:
			activity.reverifyTimer.start();
			DialogUtil2.dismiss();
			ToastUtil.show(activity.context, R.string.main_doctor_get_identify);
			break;
		default:
			DialogUtil2.dismiss();
			activity.codeButton.setEnabled(true);
			activity.codeButton
					.setBackgroundResource(R.drawable.btn_findpsw_style);
			activity.codeButton.setTextColor(activity.getResources()
					.getColorStateList(R.drawable.btn_text_drawable));
			Log.e("bindphone", "ReErrorCode.reString(context, msg.what)  "
					+ ErrorMessageUtil.getMessage(activity.context, msg.what));
			ToastUtil.show(activity.context,
					ErrorMessageUtil.getMessage(activity.context, msg.what));
			break;

		}
	}
}
