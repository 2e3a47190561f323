/*
 * Handles the get-code button by first storing the trimmed phone in activity.phone. When a network
 * connection exists, the field has text and DataCheckUtil accepts the number, it calls
 * activity.submitBind with the phone and the activity.code value that BindPhoneIpRunnable stores,
 * then greys and disables the button.
 */
package cn.com.beltaren.main.doctor;

import android.content.Context;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.DataCheckUtil;
import cn.com.beltaren.util.async.NetworkUtil;

class BindPhoneSendCodeClickListener implements View.OnClickListener {

	final DocBindPhoneAcitivity activity;

	BindPhoneSendCodeClickListener(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.phone = activity.phoneEdit.getText().toString().trim();
		// With no connection, or with an empty field, the click does nothing visible.
		if (NetworkUtil.isConnected((Context) activity.activity)) {
			if (activity.hasText(activity.phoneEdit)) {
				if (DataCheckUtil.isPhoneNumber(activity.phone)) {
					activity.submitBind(activity.phone, activity.code);
					activity.codeButton.setTextColor(activity.getResources()
							.getColor(R.color.hint_foreground_holo_light));
					activity.codeButton.setEnabled(false);
				} else {
					activity.showTipDialog(activity.context, R.string.user_register_phone_error);
				}
			}
		}
	}
}
