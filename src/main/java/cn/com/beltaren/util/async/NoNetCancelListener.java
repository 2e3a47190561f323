/*
 * Click handler that cancels the no-network dialog and does nothing else.
 */
package cn.com.beltaren.util.async;

import android.content.DialogInterface;

class NoNetCancelListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
