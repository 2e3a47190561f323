/*
 * Dialog button listener for the phone-binding screen; a click only closes the dialog and does
 * nothing else.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;

class BindPhoneCancelListener implements DialogInterface.OnClickListener{
	
	final DocBindPhoneAcitivity activity;
	
	BindPhoneCancelListener(DocBindPhoneAcitivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
