/*
 * Dialog button handler that only dismisses its dialog; DocViewActivity itself is not changed.
 */
package cn.com.beltaren.main.doctor;

import android.content.DialogInterface;

class DocViewDismissListener implements DialogInterface.OnClickListener {
	final DocViewActivity activity;

	DocViewDismissListener(DocViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
