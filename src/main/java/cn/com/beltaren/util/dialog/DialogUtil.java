/*
 * Shows short toasts. Both methods do the same, and any context works, including the application
 * context, which has no window.
 */
package cn.com.beltaren.util.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Short prompts. Callers pass the application context as well, so these are toasts, not
 * windows.
 */
public class DialogUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
