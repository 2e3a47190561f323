/*
 * Wraps ViewPager's two touch entry points, so an IllegalArgumentException from either is
 * swallowed and the event is reported as unhandled. Everything else is plain ViewPager behaviour.
 */
package cn.com.beltaren.util.omeview.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages: a pinch that ends with a lifted pointer can make ViewPager
 * throw "pointerIndex out of range"; such events are dropped instead.
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False reports the event as not consumed by this pager.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False leaves the event to the child view.
			return false;
		}
	}
}
