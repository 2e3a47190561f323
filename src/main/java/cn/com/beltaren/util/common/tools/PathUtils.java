/*
 * Takes file names from paths and shows short toast prompts. The prompts can be called from any
 * thread, because the toast is always posted to the main looper.
 */
package cn.com.beltaren.util.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * File names from paths, and short prompts. The prompts may be called from worker threads
 * (RechargeGoldTask), so the toast is posted to the main thread.
 */
public class PathUtils {

	/** The name after the last '/' (the whole string when it has none). */
	public static String getFileName(String path) {
		// lastIndexOf returns -1 when there is no slash, so the substring starts at 0 and the
		// whole string is returned. For example, "a/b.jpg" gives "b.jpg", and "dir/" gives "". A
		// null path throws.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		// The string is resolved on the calling thread, before the post.
		show(context, context.getString(resId));
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showMessage(Context context, int resId) {
		show(context, context.getString(resId));
	}

	private static void show(final Context context, final String text) {
		// Always posted, even from the main thread, so the toast appears only after the current
		// work on the main thread returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
