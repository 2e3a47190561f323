/*
 * The data list and selected give the centre item, and moveLen gives the wheel's pixel offset from
 * rest. Touch moves change moveLen and step selected by whole items. On release the settle
 * runnable eases moveLen back to zero and then reports the selection. onDraw places up to three
 * items on each side by their offset.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: a wheel of text items; the selected one sits in the middle, largest and plainest,
 * the others shrink and fade with their distance. Dragging turns the wheel; on release it
 * settles on the nearest item and tells the {@link OnSelectListener}.
 */
public class PickerView2 extends View {

	public interface OnSelectListener {
		void onSelect(String text);
	}

	/** Told when a drag starts, so an enclosing scroll view can be kept from taking it. */
	public interface DisallowTouchListener {
		void onDisallowTouch();
	}

	/**
	 * Item spacing, as a multiple of the smallest text size.
	 */
	private static final float SPACE_RATIO = 2.8f;
	private final List<String> data = new ArrayList<String>();
	private int selected;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float maxTextSize;
	private float minTextSize;
	private final float density;
	private float lastY;
	/**
	 * A positive value means the wheel is dragged down, bringing earlier items toward the centre.
	 */
	private float moveLen;
	private OnSelectListener selectListener;
	private DisallowTouchListener disallowListener;
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			// Each 16 ms frame removes a third of the offset until it is under 2 px, then snaps to
			// rest. For example, 30 → 20 → 13.3 → 8.9 → 5.9 → 4.0 → 2.6 → 1.8 → 0, and then
			// onSelect fires.
			if (Math.abs(moveLen) < 2) {
				moveLen = 0;
				invalidate();
				performSelect();
				return;
			}
			moveLen -= moveLen / 3;
			invalidate();
			postDelayed(this, 16);
		}
	};

	public PickerView2(Context context) {
		this(context, null);
	}

	public PickerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		setLanguage(0);
	}

	/** 0: Chinese text, anything else: Latin text, which is set a little smaller. */
	public void setLanguage(int language) {
		maxTextSize = (language == 0 ? 22 : 18) * density;
		// Items far from the centre shrink to half the centre size.
		minTextSize = maxTextSize / 2;
		invalidate();
	}

	public void setData(List<String> items) {
		data.clear();
		data.addAll(items);
		// New data always starts on the middle item, e.g. index 2 of 5.
		selected = data.size() / 2;
		invalidate();
	}

	/** Centres the item with this text, if there is one. */
	public void setSelected(String text) {
		int index = data.indexOf(text);
		if (index >= 0) {
			selected = index;
			moveLen = 0;
			invalidate();
		}
	}

	public void setSelected(int index) {
		if (index >= 0 && index < data.size()) {
			selected = index;
			invalidate();
		}
	}

	public String getSelected() {
		return data.isEmpty() ? null : data.get(selected);
	}

	public void setOnSelectListener(OnSelectListener l) {
		selectListener = l;
	}

	public void setOnDisallowTouchListener(DisallowTouchListener l) {
		disallowListener = l;
	}

	private void performSelect() {
		if (selectListener != null && !data.isEmpty()) {
			selectListener.onSelect(data.get(selected));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is room for three spacings at the largest size; width is five times that size.
		int height = resolveSize((int) (maxTextSize * SPACE_RATIO * 3), heightMeasureSpec);
		int width = resolveSize((int) (maxTextSize * 5), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data.isEmpty()) {
			return;
		}
		float spacing = minTextSize * SPACE_RATIO;
		// Items past either end are skipped, not wrapped.
		for (int offset = -3; offset <= 3; offset++) {
			int index = selected + offset;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			drawItem(canvas, data.get(index), offset * spacing + moveLen);
		}
	}

	private void drawItem(Canvas canvas, String text, float distance) {
		float half = getHeight() / 2f;
		// Scale falls from 1 at the centre to 0 at half the height. With half 150 and distance 75,
		// scale is 0.75, so text is min plus 0.75 of the range and alpha is 80 + 131 = 211.
		float scale = Math.max(0, 1 - (float) Math.pow(distance / half, 2));
		paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
		paint.setAlpha((int) (80 + 175 * scale));
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Subtracting the midpoint of top and bottom centres the glyphs on the item's position
		// rather than putting the baseline there.
		float baseline = half + distance - (fm.top + fm.bottom) / 2;
		canvas.drawText(text, getWidth() / 2f, baseline, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.isEmpty()) {
			return false;
		}
		float spacing = minTextSize * SPACE_RATIO;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any settle in progress, so the wheel follows the finger from where
			// it is.
			removeCallbacks(settle);
			lastY = event.getY();
			if (disallowListener != null) {
				disallowListener.onDisallowTouch();
			}
			// Keeps parents from intercepting the rest of this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastY;
			lastY = event.getY();
			// Whole steps move the selection; the rest stays as the drawing offset.
			while (moveLen > spacing / 2 && selected > 0) {
				selected--;
				moveLen -= spacing;
			}
			while (moveLen < -spacing / 2 && selected < data.size() - 1) {
				selected++;
				moveLen += spacing;
			}
			// At either end the offset is capped at half a step, so the wheel can't be pulled past
			// the first or last item.
			if (selected == 0 && moveLen > spacing / 2) {
				moveLen = spacing / 2;
			}
			if (selected == data.size() - 1 && moveLen < -spacing / 2) {
				moveLen = -spacing / 2;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			post(settle);
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
