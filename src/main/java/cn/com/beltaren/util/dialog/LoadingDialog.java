/*
 * Keeps one non-cancelable ProgressDialog for the latest context and reuses it while the same
 * context asks. A different context gets a new dialog in its place.
 */
package cn.com.beltaren.util.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One waiting dialog per screen: show opens it with a message, getDialog hands it back so the
 * caller can close it.
 */
public class LoadingDialog {
	private static ProgressDialog dialog;
	private static Context owner;

	/** The dialog of this screen, made when missing. */
	public static ProgressDialog getDialog(Context context) {
		if (dialog == null || owner != context) {
			owner = context;
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);
		}
		return dialog;
	}

	public static void show(Context context, int resId) {
		ProgressDialog d = getDialog(context);
		d.setMessage(context.getString(resId));
		d.show();
	}
}
