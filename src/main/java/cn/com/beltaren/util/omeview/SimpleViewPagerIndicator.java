/*
 * setTitles builds one equal-width TextView per title. select recolours them and redraws, and
 * dispatchDraw paints the underline beneath the chosen slot after the children. A tap selects
 * here, then on the twin, then sends the message, so both copies stay matched.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签指示器: a row of titles with a line under the chosen one. A tap chooses the title, sends
 * message 20151120 with its index to the handler, and keeps a linked twin indicator (the pinned
 * copy) on the same title.
 */
public class SimpleViewPagerIndicator extends LinearLayout {
	public static final int MSG_TAB_SELECTED = 20151120;
	private static final int COLOR_NORMAL = 0xFF888888;
	private static final int COLOR_SELECTED = 0xFF4FC3F7;

	private String[] titles;
	private int selected;
	private Handler handler;
	private SimpleViewPagerIndicator twin;
	private final Paint linePaint = new Paint();

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		linePaint.setColor(COLOR_SELECTED);
		linePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** The other indicator that shows the same titles and must follow this one's choice. */
	public void setSimpleViewPagerIndicator(SimpleViewPagerIndicator twin) {
		this.twin = twin;
	}

	public String[] getTitles() {
		return titles;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
		removeAllViews();
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, pad, 0, pad);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					if (twin != null) {
						// The twin's select sends nothing and touches no twin, so linked
						// indicators neither loop nor report a tap twice.
						twin.select(index);
					}
					if (handler != null) {
						handler.sendMessage(Message.obtain(handler, MSG_TAB_SELECTED, Integer.valueOf(index)));
					}
				}
			});
			// Zero width with weight 1 gives every tab an equal share, which dispatchDraw relies
			// on to place the line.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Keeps an earlier selection if it is still in range, otherwise picks the first title.
		select(selected < titles.length ? selected : 0);
	}

	/** Marks the title at index as chosen (no message). */
	public void select(int index) {
		// No range check: an index with no matching child colours nothing, but the line is still
		// placed by it.
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
		invalidate();
	}

	public int getSelected() {
		return selected;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (titles != null && titles.length > 0) {
			float tabWidth = getWidth() / (float) titles.length;
			// Raised by half the stroke so the whole line lies inside the view.
			float y = getHeight() - linePaint.getStrokeWidth() / 2;
			// For example, 300 px wide with 3 titles and selected 1 draws the line from 100 to
			// 200.
			canvas.drawLine(tabWidth * selected, y, tabWidth * (selected + 1), y, linePaint);
		}
	}
}
