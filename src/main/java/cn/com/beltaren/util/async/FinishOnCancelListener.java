/*
 * Click handler that cancels the dialog and then finishes the Activity it was built with, closing
 * that screen.
 */
package cn.com.beltaren.util.async;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	FinishOnCancelListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}
}
