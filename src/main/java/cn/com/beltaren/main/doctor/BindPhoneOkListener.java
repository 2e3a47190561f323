/*
 * OK button listener for a phone-binding dialog; a click only dismisses the dialog and changes no
 * activity state.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;

class BindPhoneOkListener implements DialogInterface.OnClickListener{

	final DocBindPhoneAcitivity activity;
	
	BindPhoneOkListener(DocBindPhoneAcitivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
