/*
 * Handles a dialog button press by dismissing the dialog. It ignores which button was pressed and
 * never uses the activity it holds.
 */
package cn.com.beltaren.message;

import android.content.DialogInterface;

class DialogDismissListener implements
		DialogInterface.OnClickListener {

	final PrivateLetterActivity activity;

	DialogDismissListener(PrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
