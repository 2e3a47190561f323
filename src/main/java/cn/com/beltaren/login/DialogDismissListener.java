/*
 * Dismisses the clicked dialog whichever button was pressed, and does nothing else.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final NewPSWActivity activity;

	DialogDismissListener(NewPSWActivity newPswActivity) {
		this.activity = newPswActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
