/*
 * A centered row holding a small spinner and a message label, switched by ZZZListView. It calls
 * showLoading during a refresh and showMessage when the refresh ends. Both methods hide the unused
 * part with GONE, so the row takes only the space of what is shown.
 */
package cn.com.beltaren.main.util.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新头: a spinner while {@link ZZZListView} refreshes, then the outcome message for a
 * moment. Primary colour: the message text; secondary colour: the spinner's tint.
 */
public class SimpleHeader extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView messageView;

	public SimpleHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		messageView = new TextView(context);
		// Left padding only, to keep the text apart from the spinner.
		messageView.setPadding(pad, 0, 0, 0);
		addView(messageView);
	}

	public void setPrimaryColor(int color) {
		messageView.setTextColor(color);
	}

	public void setSecondaryColor(int color) {
		progressBar.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(color));
	}

	/** Spinner on, no message. */
	void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		messageView.setText(null);
		messageView.setVisibility(View.GONE);
	}

	/** Spinner off, the message (if any) shown. */
	void showMessage(CharSequence message) {
		progressBar.setVisibility(View.GONE);
		messageView.setText(message);
		// A null message hides the label and leaves an empty row; a pull in progress uses this to
		// clear an old message.
		messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
	}
}
