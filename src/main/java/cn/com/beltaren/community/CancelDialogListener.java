/*
 * Closes whichever dialog delivered the button click, acting on the dialog argument and leaving
 * the stored activity untouched.
 */
package cn.com.beltaren.community;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final CommentsReplyActivity activity;

	CancelDialogListener(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
