/*
 * Draws one inactive circle per page of the attached ViewFlow, then one active circle over them
 * whose x follows the flow's horizontal scroll, so it glides between dots during a drag. ViewFlow
 * hands itself over through setViewFlow, feeds every scroll change to onScrolled and calls
 * onSwitched on a page change; measuring and drawing read the page count from it each time.
 */
package cn.com.beltaren.util.omeview.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.beltaren.R;

/**
 * 圆点指示器: a dot per page of a {@link ViewFlow}; the active dot slides along as the flow
 * scrolls. Type 0 fills a dot, type 1 draws its ring.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	/**
	 * Every type other than 0, not just 1, gives a ring.
	 */
	private static final int STYLE_FILL = 0;

	private float radius;
	private float activeRadius;
	private float separation;
	private boolean centered;
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentScroll;
	private int flowWidth;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		// Default centre-to-centre spacing is one diameter plus 4 dp: radius 8 px at density 2
		// gives 24 px.
		separation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * radius + 4 * density);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_FILL);
		a.recycle();
		activePaint.setStyle(activeType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		inactivePaint.setStyle(inactiveType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// Width is 0 if the flow is not laid out yet; onScrolled reads it again.
		flowWidth = view.getWidth();
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		currentScroll = h;
		flowWidth = viewFlow.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		requestLayout();
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		float r = Math.max(radius, activeRadius);
		// Example: three pages, separation 24 and r 8 give 80 px plus padding.
		int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * separation + r);
		int width = resolveSize(wanted, widthMeasureSpec);
		int height = resolveSize((int) (2 * r + getPaddingTop() + getPaddingBottom() + 1), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		float r = Math.max(radius, activeRadius);
		float left = getPaddingLeft() + r;
		if (centered) {
			// The dots span (count - 1) * separation + 2r; half the width left over shifts the row
			// to the middle.
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * separation - 2 * r) / 2f;
		}
		float cy = getPaddingTop() + r;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * separation, cy, radius, inactivePaint);
		}
		// The scroll maps to dot spacing: flow width 720, scroll 1080 (halfway from page 1 to 2)
		// and separation 24 give 36, midway between the second and third dots. Before the flow has
		// a width, the selected page places the dot.
		float offset = flowWidth > 0 ? currentScroll * separation / flowWidth : viewFlow.getSelectedItemPosition() * separation;
		canvas.drawCircle(left + offset, cy, activeRadius, activePaint);
	}
}
