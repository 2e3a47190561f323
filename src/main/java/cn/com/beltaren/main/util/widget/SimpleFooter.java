/*
 * A centered, padded row holding one small indeterminate spinner that ZZZListView shows and hides.
 * setLoading hides it with INVISIBLE, so the spinner keeps its space and the footer's height does
 * not jump.
 */
package cn.com.beltaren.main.util.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 加载更多脚: a spinner at the end of a {@link ZZZListView} while its next page loads.
 */
public class SimpleFooter extends LinearLayout {
	private final ProgressBar progressBar;

	public SimpleFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 12dp converted to pixels: on a screen with density 2.0, the padding is 24 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
	}

	public void setPrimaryColor(int color) {
		progressBar.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(color));
	}

	void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
	}
}
