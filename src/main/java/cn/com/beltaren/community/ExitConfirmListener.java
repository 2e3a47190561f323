/*
 * Confirm button that closes confirmDialog and finishes the activity, then sets transitionType to
 * 2 after finish() has been called.
 */
package cn.com.beltaren.community;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final SendPostMainActivity activity;

	ExitConfirmListener(SendPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, final int which) {
		activity.confirmDialog.dismiss();
		activity.finish();
		activity.transitionType = 2;
	}
}
