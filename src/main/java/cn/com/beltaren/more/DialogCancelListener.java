/*
 * Cancel button of the call dialog: it only dismisses the dialog, so no call is placed.
 */
package cn.com.beltaren.more;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final AboutViewActivity activity;
	
	DialogCancelListener(final AboutViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
