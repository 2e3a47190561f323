/*
 * Dialog button listener whose click only dismisses the dialog; the activity reference is never
 * read.
 */
package cn.com.beltaren.community;

import android.content.DialogInterface;

class DetailsCancelListener implements DialogInterface.OnClickListener {

	final DetailsActivity activity;

	DetailsCancelListener(DetailsActivity dia) {
		activity = dia;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
