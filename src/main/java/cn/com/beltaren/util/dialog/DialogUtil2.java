/*
 * Keeps one waiting dialog in static fields, tied to the context that built it. It is reused until
 * another context asks or dismissAll drops it. showLoading shows the spinner and makes the dialog
 * non-cancelable. The result methods hide the spinner, show text in the last used context, and
 * post dismissTask so the dialog closes itself. Every show first removes any pending dismissTask,
 * so an older timer cannot close a newer message. The other short names are aliases of
 * showLoading, showResult and dismiss.
 */
package cn.com.beltaren.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框: one shared waiting dialog (a spinner and a line of text). Screens open it before a
 * request and either close it, or turn it into a result message that closes by itself.
 */
public class DialogUtil2 {
	/** How long a result message stays before the dialog closes itself. */
	private static final long RESULT_DURATION = 1500;
	/**
	 * How long the two-line notice of show stays, a second longer than a single result.
	 */
	private static final long NOTICE_DURATION = 2500;

	/** The dialog now shown, or null. */
	public static Dialog dialog;
	private static Context dialogContext;
	private static ProgressBar progressView;
	private static TextView textView;
	/**
	 * Bound to the main looper, so dismissTask runs on the UI thread whichever thread posted it.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public static void showLoading(Context context) {
		showLoading(context, null);
	}

	public static void showLoading(Context context, int resId) {
		showLoading(context, context.getString(resId));
	}

	/** Shows the waiting dialog with the given text (none when null), replacing an earlier one. */
	public static void showLoading(Context context, CharSequence text) {
		handler.removeCallbacks(dismissTask);
		// A new context rebuilds the dialog. The old one is closed first, since its window belongs
		// to the other screen.
		if (dialog == null || dialogContext != context) {
			dismiss();
			create(context);
		}
		progressView.setVisibility(View.VISIBLE);
		setText(text);
		dialog.setCancelable(false);
		// Drops any listener a caller had set, so a reused dialog runs no earlier screen's code
		// when it closes.
		dialog.setOnDismissListener(null);
		// show throws a RuntimeException such as BadTokenException when the context's window is no
		// longer valid; it is printed and the dialog stays hidden.
		try {
			dialog.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public static void showLoadingDialog(Context context, int resId) {
		showLoading(context, resId);
	}

	public static void showProgress(Context context, int resId) {
		showLoading(context, resId);
	}

	public static void showLoadingWithText(Context context, int resId) {
		showLoading(context, resId);
	}

	private static void create(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		dialogContext = context;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Sizes are in dp scaled by density: at density 2 the padding is 40 px and the minimum
		// width 240 px.
		int pad = (int) (20 * density);
		layout.setPadding(pad, pad, pad, pad);
		layout.setMinimumWidth((int) (120 * density));
		GradientDrawable bg = new GradientDrawable();
		// Black with alpha 0xCC, mostly opaque, behind white text.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);
		progressView = new ProgressBar(context);
		layout.addView(progressView);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, (int) (8 * density), 0, 0);
		layout.addView(textView);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		if (window != null) {
			// Clears the window's own background so only the rounded layout shows.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private static void setText(CharSequence text) {
		textView.setText(text);
		// Null or empty text hides the line, leaving only the spinner.
		textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Replaces the spinner by the message and closes the dialog after the given time. Shown in
	 * the waiting dialog of the last screen that opened one; nothing happens before any has.
	 */
	private static void showResult(CharSequence text, long duration) {
		// Needs the context of an earlier showLoading. Before any, or after dismissAll, the
		// message is dropped.
		if (dialogContext == null) {
			return;
		}
		if (dialog == null) {
			create(dialogContext);
		}
		handler.removeCallbacks(dismissTask);
		progressView.setVisibility(View.GONE);
		setText(text);
		// Unlike the waiting state, a result can be closed with back before its timer fires.
		dialog.setCancelable(true);
		try {
			dialog.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Closes after duration milliseconds, unless a later show or dismiss removes the task
		// first.
		handler.postDelayed(dismissTask, duration);
	}

	private static CharSequence text(int resId) {
		// Resolves the string in the last dialog's context. It gives null when there is none, and
		// showResult then does nothing.
		return dialogContext == null ? null : dialogContext.getString(resId);
	}

	public static void showResult(int resId) {
		showResult(text(resId), RESULT_DURATION);
	}

	public static void showTip(int resId) {
		showResult(resId);
	}

	public static void showSuccess(int resId) {
		showResult(resId);
	}

	public static void showMessage(int resId) {
		showResult(resId);
	}

	public static void dismissWithMessage(int resId) {
		showResult(resId);
	}

	public static void showError(String message) {
		showResult(message, RESULT_DURATION);
	}

	/** A two-line notice: a title line and the detail below it. */
	public static void show(int titleId, int messageId) {
		if (dialogContext == null) {
			return;
		}
		// Example: titles "Saved" and "Synced" show as two centred lines for 2500 ms.
		showResult(text(titleId) + "\n" + text(messageId), NOTICE_DURATION);
	}

	/** Closes the dialog; the next call of showLoading builds it again. */
	public static void dismiss() {
		// Cancels the timer, so a message closed early leaves no task behind to close a dialog
		// shown again later.
		handler.removeCallbacks(dismissTask);
		if (dialog != null) {
			try {
				// The dialog and its context stay cached, so the next showLoading on the same
				// screen reuses them.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public static void dismissLoading() {
		dismiss();
	}

	public static void dismissDialog() {
		dismiss();
	}

	public static void dismissProgress() {
		dismiss();
	}

	/** Closes the dialog and lets go of the screen it belongs to. */
	public static void dismissAll() {
		dismiss();
		// Dropping every reference lets the screen be collected; the next showLoading builds a new
		// dialog.
		dialog = null;
		dialogContext = null;
		progressView = null;
		textView = null;
	}
}
