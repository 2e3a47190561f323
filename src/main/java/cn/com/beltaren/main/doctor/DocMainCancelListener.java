/*
 * Dialog button handler that only dismisses its dialog, leaving the activity untouched.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;

class DocMainCancelListener implements DialogInterface.OnClickListener {

	final DocMainAcitivity activity;

	DocMainCancelListener(DocMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
