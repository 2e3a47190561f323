/*
 * Click handler for the timeout dialog's Cancel button; it only cancels the dialog.
 */
package cn.com.beltaren.util.async;

import android.content.DialogInterface;

class TimeoutCancelListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
