/*
 * A TextView that sets itself up for an endless single-line marquee in every constructor and
 * always reports focus, so the text scrolls without any user input.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字: a one-line TextView that scrolls its text even without focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		// Chains to the two-argument constructor so that the marquee setup runs on this path too.
		this(context, null);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without limit.
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	/** The marquee runs only in a focused TextView, so this one always says it is. */
	@Override
	public boolean isFocused() {
		return true;
	}
}
