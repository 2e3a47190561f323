/*
 * Builds one child per adapter item in rebuild and lays them side by side, each as wide as the
 * view, so page i sits at x = i * width and the shown page is set by scrollX. A horizontal move
 * past the touch slop is taken from the children and drags the scroll; on release a fast fling or
 * the nearest half-page picks the page, and the Scroller animates there through computeScroll.
 * Every scroll change goes to the indicator, and each page change goes to both the indicator and
 * the switch listener through notifySwitched.
 */
package cn.com.beltaren.util.omeview.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import cn.com.beltaren.R;

/**
 * 横向翻页视图: shows the views of an adapter side by side, one page the width of the view at a
 * time; a swipe or fling turns to the next or previous page. A {@link FlowIndicator} follows it.
 * The banner use can turn pages by itself every few seconds (startAutoFlowTimer).
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Pixels per second a release must pass to turn the page however short the drag.
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final long AUTO_FLOW_SPAN = 4000;

	private Adapter adapter;
	private int sideBuffer = 2;
	/**
	 * Page shown or being animated to; it changes as soon as a snap starts.
	 */
	private int currentScreen;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private float lastMotionX;
	private boolean dragging;
	private FlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private boolean autoFlow;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};
	private final Runnable autoFlowTask = new Runnable() {
		@Override
		public void run() {
			// Returns without posting again, so the chain ends until startAutoFlowTimer.
			if (!autoFlow || adapter == null || adapter.getCount() < 2) {
				return;
			}
			// Wraps round: with three pages, page 2 goes to page 0.
			snapToScreen((currentScreen + 1) % getChildCount());
			postDelayed(this, AUTO_FLOW_SPAN);
		}
	};

	/** Told when another page comes to rest. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** How many pages on each side of the shown one stay built; here every page is built. */
	public void setmSideBuffer(int buffer) {
		sideBuffer = buffer;
	}

	public int getmSideBuffer() {
		return sideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		switchListener = l;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter) {
		// Moves the observer so only the current adapter's changes trigger a rebuild.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		currentScreen = 0;
		scroller.forceFinished(true);
		scrollTo(0, 0);
		rebuild();
	}

	private void rebuild() {
		removeAllViewsInLayout();
		if (adapter != null) {
			// An endless adapter (the banner) gets the side buffer's pages, not all of them.
			int pages = adapter.getCount() == Integer.MAX_VALUE ? 2 * sideBuffer + 1 : adapter.getCount();
			for (int i = 0; i < pages; i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
			// Example: shrinking from five items to three moves page 4 to page 2; the scroll
			// offset is not changed here.
			if (currentScreen >= adapter.getCount()) {
				currentScreen = Math.max(0, adapter.getCount() - 1);
			}
		}
		requestLayout();
		invalidate();
	}

	/** The number of pages. */
	public int getViewsCount() {
		// Counts built children, so an endless adapter reports 2 * sideBuffer + 1.
		return adapter == null ? 0 : getChildCount();
	}

	@Override
	public View getSelectedView() {
		return currentScreen < getChildCount() ? getChildAt(currentScreen) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentScreen;
	}

	@Override
	public void setSelection(int position) {
		// Jumps without animation and notifies even when the page is already shown.
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		scroller.forceFinished(true);
		currentScreen = position;
		scrollTo(position * getWidth(), 0);
		notifySwitched();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each page gets the full width; its height is fixed only when the parent fixes ours.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			tallest = Math.max(tallest, child.getMeasuredHeight());
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			// AT_MOST: the tallest page, capped by the parent; UNSPECIFIED: the tallest page.
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(tallest, height) : tallest;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
		}
		// After a size change, re-aligns on the current page unless an animation is running, so a
		// new width still shows the same page.
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A down during an animation is taken at once, so the finger catches the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
				// Keeps an enclosing scrolling parent from taking the rest of this horizontal
				// drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = ev.getX();
			// A touch pauses auto flow; the release posts the task again while autoFlow is on.
			removeCallbacks(autoFlowTask);
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger moving left gives a positive dx, scrolling towards later pages; the target is
			// clamped between the first and last page.
			int dx = (int) (lastMotionX - ev.getX());
			lastMotionX = ev.getX();
			int max = (getChildCount() - 1) * getWidth();
			int target = Math.max(0, Math.min(max, getScrollX() + dx));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// At least 1, so the division below cannot be by zero before layout.
			int width = Math.max(1, getWidth());
			// Positive velocity means the finger moved right, which turns back a page.
			if (velocity > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				// Slow release picks the nearest page: width 720 and scrollX 1000 give 1360 / 720
				// = 1; scrollX 1100 gives 2.
				snapToScreen((getScrollX() + width / 2) / width);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			if (autoFlow) {
				postDelayed(autoFlowTask, AUTO_FLOW_SPAN);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Scrolls smoothly to the page at whichScreen. */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Two milliseconds per pixel, at most 600: 200 px takes 400 ms, a 720 px page 600 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		boolean switched = whichScreen != currentScreen;
		currentScreen = whichScreen;
		invalidate();
		if (switched) {
			notifySwitched();
		}
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (indicator != null) {
			indicator.onSwitched(view, currentScreen);
		}
		if (switchListener != null) {
			switchListener.onSwitched(view, currentScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Called while drawing; as long as the Scroller runs it moves the scroll and asks for
		// another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}

	/** Whether there is more than one page to turn through. */
	public boolean canAutoFlow() {
		return adapter != null && adapter.getCount() > 1;
	}

	/** Turns to the next page (after the last comes the first) every few seconds. */
	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing first keeps repeated calls from stacking several tasks.
		removeCallbacks(autoFlowTask);
		postDelayed(autoFlowTask, AUTO_FLOW_SPAN);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		removeCallbacks(autoFlowTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The pending turn is dropped; the autoFlow flag stays as it is.
		removeCallbacks(autoFlowTask);
		super.onDetachedFromWindow();
	}
}
