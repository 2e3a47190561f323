/*
 * Both touch hooks of the vertical pager answer false, so it never drags itself and never takes a
 * gesture away from its pages.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * A vertical pager the finger cannot move; pages change only through setCurrentItem.
 */
public class UnTouchableViewPager2 extends VerticalViewPager {

	public UnTouchableViewPager2(Context context) {
		super(context);
	}

	public UnTouchableViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Not intercepting lets the views on a page still get taps.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
