/*
 * Handler for the Retry button; it only cancels the dialog.
 */
package cn.com.beltaren.util.async;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener{

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
