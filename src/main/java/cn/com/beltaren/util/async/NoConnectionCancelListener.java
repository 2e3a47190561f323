/*
 * Click handler that only cancels the no-connection dialog, leaving the Activity open.
 */
package cn.com.beltaren.util.async;

import android.content.DialogInterface;

class NoConnectionCancelListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
