/*
 * Measures with a near-unbounded AT_MOST height, so the grid lays out every row at full height and
 * the scrolling parent does the scrolling.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows, for use inside a scrolling parent.
 */
public class MyGirdView extends GridView {

	public MyGirdView(Context context) {
		super(context);
	}

	public MyGirdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGirdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by two because a MeasureSpec's mode takes the top two bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
