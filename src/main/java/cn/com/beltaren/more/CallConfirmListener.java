/*
 * Handles the OK button of the call dialog: it dismisses the dialog and then calls the number
 * shown in its message.
 */
package cn.com.beltaren.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallConfirmListener implements DialogInterface.OnClickListener {
	final AboutViewActivity activity;

	CallConfirmListener(final AboutViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		// ACTION_CALL dials without asking the dialer for confirmation, and it needs the
		// CALL_PHONE permission; without it, startActivity throws SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ "400" + "-" + "555" +"-" + "0100"));
		activity.startActivity(intent);
	}

}
