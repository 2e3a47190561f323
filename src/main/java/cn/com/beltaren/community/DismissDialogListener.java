/*
 * Dialog button handler that closes the activity's confirmDialog field rather than the dialog
 * argument, so both must be the same dialog.
 */
package cn.com.beltaren.community;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SendPostMainActivity activity;

	DismissDialogListener(SendPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		activity.confirmDialog.dismiss();
	}
}
