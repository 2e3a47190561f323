/*
 * Grows a zero-height header row by half the finger's travel when the top is pulled down, and on
 * release refreshes if the header reached refreshHeight or closes it otherwise. The list is its
 * own scroll listener: when the last row shows and paging is on, it asks for more, then passes
 * each scroll call on to the outside listener. The refreshing and loadingMore flags stop a second
 * request while one runs.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.com.beltaren.util.omeview.xlist.XListViewFooter;

/**
 * 下拉刷新/上拉加载列表: a ListView with a refresh header that opens when the top is pulled down
 * and a footer that asks for more when the end is reached. Both report to an
 * {@link XListViewListener}; the owner calls {@link #stopRefresh()} and {@link #stopLoadMore()}
 * when done.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Told when the list wants fresh data or the next page. */
	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_RATIO = 0.5f;

	private XListViewListener listViewListener;
	private OnScrollListener userScrollListener;
	private final LinearLayout headerView;
	private final ProgressBar headerProgress;
	private final XListViewFooter footerView;
	/**
	 * Header height in pixels needed at release to refresh: 50 dp, so 100 px at density 2, reached
	 * after 200 px of finger travel from closed.
	 */
	private final int refreshHeight;
	/**
	 * Raw Y of the last touch, or -1 between gestures.
	 */
	private float lastY = -1;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean footerAdded;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerView.addView(headerProgress);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerProgress.setVisibility(View.GONE);
		// Not selectable, so the header row takes no clicks or selection.
		addHeaderView(headerView, null, false);
		footerView = new XListViewFooter(context);
		// The list listens to its own scrolling; the override below only stores an outside
		// listener, which onScroll and onScrollStateChanged call afterwards.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so ListView wraps the adapter for it.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
			footerView.hide();
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	public void setXListViewListener(XListViewListener l) {
		listViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			// Only closes the header; the refreshing flag and spinner are left to stopRefresh.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footerView.show();
			footerView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			footerView.hide();
		}
	}

	public boolean isPullLoadEnable() {
		return pullLoadEnable;
	}

	public XListViewFooter getFooter() {
		return footerView;
	}

	/** Closes the refresh header. */
	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	/** Ends the load of the next page. */
	public void stopLoadMore() {
		loadingMore = false;
		footerView.setState(XListViewFooter.STATE_NORMAL);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		// Skips the relayout when the height is unchanged; an upward drag past closed gives a
		// negative height, clamped to 0.
		if (lp != null && lp.height != height) {
			lp.height = Math.max(height, 0);
			headerView.setLayoutParams(lp);
		}
	}

	/** Opens the header and asks the listener for fresh data. */
	protected void startRefresh() {
		// The flag is set before the listener runs, so further moves leave the header alone and
		// onScroll starts no next page meanwhile.
		refreshing = true;
		setHeaderHeight(refreshHeight);
		headerProgress.setVisibility(View.VISIBLE);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	/** Shows the footer spinner and asks the listener for the next page. */
	protected void startLoadMore() {
		loadingMore = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the top, a pull down opens the header and a push up shrinks an open one; with the
			// header closed, an upward move just scrolls the list.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerView.getHeight() > 0 || deltaY > 0)) {
				// Example: header 60 px, finger moves 20 px down, new height 60 + 10 = 70.
				setHeaderHeight((int) (headerView.getHeight() + deltaY * PULL_RATIO));
				setSelection(0);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends tracking and settles the header.
			lastY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0) {
				if (headerView.getHeight() >= refreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The list's count includes header and footer rows, so with one of each a count of 2 means
		// no data rows and no load is started.
		if (pullLoadEnable && !loadingMore && !refreshing && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
