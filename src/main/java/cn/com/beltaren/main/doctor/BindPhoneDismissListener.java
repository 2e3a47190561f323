/*
 * Dialog button listener for the phone-binding screen whose click only closes the dialog, with no
 * other effect.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;

class BindPhoneDismissListener implements DialogInterface.OnClickListener{

	final DocBindPhoneAcitivity activity;
	
	BindPhoneDismissListener(DocBindPhoneAcitivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
