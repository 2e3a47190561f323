/*
 * Toast helpers with many names but only two paths. Most methods show a plain short toast through
 * show. showMessage, and the methods that call it, build a custom view in code: a rounded,
 * translucent black box of centred white lines, shown long in the middle of the screen.
 */
package cn.com.beltaren.util.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具: short toasts from a string or a string resource, and a toast of up to three lines
 * (a title and two detail lines) for share and reward results.
 */
public class ToastUtil {

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * showToast, showResource and showSuccess add nothing to show and give the same plain short
	 * toast.
	 */
	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showResource(Context context, int resId) {
		show(context, resId);
	}

	public static void showSuccess(Context context, CharSequence text) {
		show(context, text);
	}

	/**
	 * Shows the title and, below it, each detail line that is not null.
	 */
	public static void showMessage(Context context, String title, String line1, String line2) {
		// Sizes are in dp. For example, density 3 gives 48px side padding, 24px top and bottom
		// padding and a 24px corner radius.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = (int) (16 * density);
		layout.setPadding(pad, pad / 2, pad, pad / 2);
		GradientDrawable bg = new GradientDrawable();
		// ARGB black with alpha 0xCC (204 of 255), so about 80% opaque.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);
		addLine(layout, title, 16);
		addLine(layout, line1, 14);
		addLine(layout, line2, 14);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void show(Context context, String title, String line1, String line2) {
		showMessage(context, title, line1, line2);
	}

	/** 签到奖励: the sign-in text, then the gold and experience gained. */
	public static void showRewardToast(Context context, String title, String gold, String exp) {
		// A null gold or exp hides that line.
		showMessage(context, title, gold, exp);
	}

	private static void addLine(LinearLayout layout, String text, int sizeSp) {
		// Only null is skipped; an empty string still adds an empty line.
		if (text == null) {
			return;
		}
		TextView line = new TextView(layout.getContext());
		line.setText(text);
		line.setTextColor(Color.WHITE);
		// setTextSize with a single argument takes scaled pixels (sp).
		line.setTextSize(sizeSp);
		line.setGravity(Gravity.CENTER);
		layout.addView(line);
	}
}
