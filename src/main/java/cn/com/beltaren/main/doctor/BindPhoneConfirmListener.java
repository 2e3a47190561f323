/*
 * Confirm button of the phone-binding dialog. It submits the phone and code captured at
 * construction to the activity, then greys out and disables the activity's code button before it
 * closes the dialog.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;

import cn.com.beltaren.R;

class BindPhoneConfirmListener implements DialogInterface.OnClickListener{
	private final String phone;
	private final String code;
	final DocBindPhoneAcitivity activity;
	
	BindPhoneConfirmListener(DocBindPhoneAcitivity activity, String phone, String code){
		this.activity = activity;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitBind(phone, code);
		activity.codeButton.setTextColor(activity.getResources().getColor(R.color.hint_foreground_holo_light));
		activity.codeButton.setEnabled(false);
		dialog.dismiss();
		
	}

}
