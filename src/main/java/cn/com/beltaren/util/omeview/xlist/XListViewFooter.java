/*
 * Builds the list footer in code: a small spinner and a hint text, centred in a horizontal row
 * with 10dp padding. setState drives both children from a single int. hide and show only toggle
 * the footer's visibility and leave the stored state as it is.
 */
package cn.com.beltaren.util.omeview.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表页脚: a spinner while the next page loads, otherwise a hint line. States:
 * {@link #STATE_NORMAL}, {@link #STATE_READY}, {@link #STATE_LOADING}.
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private final ProgressBar progressBar;
	private final TextView hintView;
	private int state = STATE_NORMAL;

	public XListViewFooter(Context context) {
		this(context, null);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Converts 10dp to pixels. For example, density 2 gives 20px, and the cast drops any
		// fraction.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		hintView = new TextView(context);
		hintView.setPadding(pad, 0, 0, 0);
		addView(hintView);
		// Applies the normal look at creation, so the spinner starts hidden.
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		this.state = state;
		// The spinner shows only while loading. Any value other than the three constants gets the
		// same look as STATE_NORMAL.
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		hintView.setText(state == STATE_LOADING ? "…" : state == STATE_READY ? "↑" : "↓");
	}

	public int getState() {
		return state;
	}

	/** Hides the footer's content and lets it take no room. */
	public void hide() {
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
