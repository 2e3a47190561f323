/*
 * Dialog button handler whose only effect is dismissing the dialog it belongs to.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;

class DocMainDismissListener implements DialogInterface.OnClickListener {

	final DocMainAcitivity activity;

	DocMainDismissListener(DocMainAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
