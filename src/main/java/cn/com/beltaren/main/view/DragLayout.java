package cn.com.beltaren.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 滑动层: two stacked children; open() slides the front one (the last child) off to the right,
 * uncovering the one behind it, and close() slides it back.
 */
public class DragLayout extends FrameLayout {
	private static final long DURATION = 300;
	private boolean opened;

	public DragLayout(Context context) {
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View front() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	public void open() {
		View front = front();
		opened = true;
		if (front != null) {
			front.animate().translationX(getWidth()).setDuration(DURATION).start();
		}
	}

	public void close() {
		View front = front();
		opened = false;
		if (front != null) {
			front.animate().translationX(0).setDuration(DURATION).start();
		}
	}

	public boolean isOpen() {
		return opened;
	}
}
