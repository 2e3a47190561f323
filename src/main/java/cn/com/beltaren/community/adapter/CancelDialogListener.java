/*
 * Cancel-button handler for HomepageAdapter's confirm dialogs: a click only dismisses the dialog
 * and starts nothing.
 */
package cn.com.beltaren.community.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final HomepageAdapter owner;
	
	CancelDialogListener(HomepageAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
