/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. The header is a list header
 * whose layout height is changed directly. Touch moves stretch it, and on release it either starts
 * a refresh or collapses. endRefresh closes it at once or after MESSAGE_TIME. Load-more fires from
 * onScroll when the end of the list is visible and no refresh or earlier request is running. The
 * refreshing and loadingMore flags keep one request of each kind in flight until the owner reports
 * back.
 */
package cn.com.beltaren.main.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新/加载更多列表: pull the top down past the header's height (or call startRefresh) to
 * refresh; while load-more is on, reaching the end asks for the next page. The owner reports
 * each outcome back (refreshSucceeded / refreshFailed / setRefreshSuccess / setRefreshFail,
 * finishLoadMore / loadMoreFailed).
 */
public class ZZZListView extends ListView implements AbsListView.OnScrollListener {

	/** Told that a refresh or a next page should start. */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/** A row tap, with the position counted in the adapter's rows (headers left out). */
	public interface OnItemClickListener {
		void onItemClick(ZZZListView parent, View view, int position, long id);
	}

	/**
	 * Milliseconds a result message stays on screen before the header closes.
	 */
	private static final long MESSAGE_TIME = 800;

	private SimpleHeader header;
	private SimpleFooter footer;
	private OnLoadMoreListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean loadMoreEnabled;
	/**
	 * -1 means no drag is in progress, so the next move measures from its own position.
	 */
	private float lastY = -1;
	private int headerHeight;
	private final Runnable closeHeader = new Runnable() {
		@Override
		public void run() {
			setHeaderHeight(0);
		}
	};

	public ZZZListView(Context context) {
		this(context, null);
	}

	public ZZZListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ZZZListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The pull distance needed to refresh is 48dp, for example 144 px at density 3.
		headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		super.setOnScrollListener(this);
	}

	public void setHeadable(SimpleHeader header) {
		this.header = header;
		// Starts at height 0, so it is hidden until pulled, and it is not selectable as a row.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
	}

	public void setFootable(SimpleFooter footer) {
		this.footer = footer;
		addFooterView(footer, null, false);
		// Hidden until setLoadMoreEnabled(true) shows it.
		footer.setVisibility(View.GONE);
	}

	public void setOnRefreshStartListener(OnLoadMoreListener l) {
		refreshListener = l;
	}

	public void setOnLoadMoreStartListener(OnLoadMoreListener l) {
		loadMoreListener = l;
	}

	public void setOnItemClickListener(final OnItemClickListener l) {
		super.setOnItemClickListener(l == null ? null : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the list position to an adapter row: with one header, position 1 is row
				// 0. Taps on the header or footer are dropped.
				int row = position - getHeaderViewsCount();
				ListAdapter adapter = getAdapter();
				if (row >= 0 && adapter != null && position < adapter.getCount() - getFooterViewsCount()) {
					l.onItemClick(ZZZListView.this, view, row, id);
				}
			}
		});
	}

	/** The first state: the next page may be asked for at the end of the list. */
	public void initState() {
		setLoadMoreEnabled(true);
	}

	/** The favourites list pages, so load-more is on. */
	public void showFavorites() {
		setLoadMoreEnabled(true);
	}

	/** Other lists come in one piece: load-more is off. */
	public void resetPaging() {
		setLoadMoreEnabled(false);
	}

	public void stopLoading() {
		setLoadMoreEnabled(false);
	}

	private void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		// Also clears any pending load-more, so a request still in flight no longer blocks the
		// next one.
		loadingMore = false;
		if (footer != null) {
			footer.setVisibility(enabled ? View.VISIBLE : View.GONE);
			footer.setLoading(false);
		}
	}

	/** Opens the header and asks the refresh listener for data, as a pull would. */
	public void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		// Cancels a pending close left from an earlier result, so it cannot shut the header during
		// this refresh.
		removeCallbacks(closeHeader);
		setHeaderHeight(headerHeight);
		if (header != null) {
			header.showLoading();
		}
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	public void refreshSucceeded() {
		setRefreshSuccess(null);
	}

	public void refreshFailed() {
		setRefreshFail(null);
	}

	/** Ends the refresh, showing the message for a moment. */
	public void setRefreshSuccess(String message) {
		endRefresh(message);
	}

	public void setRefreshFail(String message) {
		endRefresh(message);
	}

	private void endRefresh(String message) {
		refreshing = false;
		if (header != null) {
			header.showMessage(message);
		}
		removeCallbacks(closeHeader);
		// With no message the header closes at once; otherwise it stays open showing the message
		// for MESSAGE_TIME ms.
		if (message == null) {
			setHeaderHeight(0);
		} else {
			postDelayed(closeHeader, MESSAGE_TIME);
		}
	}

	/** The next page came; more may be asked for. */
	public void finishLoadMore() {
		loadingMore = false;
		if (footer != null) {
			footer.setLoading(false);
		}
	}

	public void loadMoreFailed() {
		finishLoadMore();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	private void setHeaderHeight(int height) {
		if (header == null) {
			return;
		}
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Skips setLayoutParams when the height is unchanged, avoiding a relayout on every move
		// event. Negative heights are clamped to 0.
		if (lp != null && lp.height != height) {
			lp.height = Math.max(0, height);
			header.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling runs only when both a header and a refresh listener are set; the list
		// scrolls normally either way.
		if (header != null && refreshListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				// The distance is measured from the previous event, not from touch-down. Raw
				// coordinates keep it steady while the growing header moves the list.
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Works only at the top of the list. An upward drag (dy < 0) still shrinks a
				// header that is already open, so a pull can be undone before release.
				if (!refreshing && getFirstVisiblePosition() == 0 && (header.getHeight() > 0 || dy > 0)) {
					header.showMessage(null);
					// The header grows by half the finger movement: a 100 px drag adds 50 px.
					setHeaderHeight((int) (header.getHeight() + dy / 2));
				}
				break;
			// Up, cancel and any other action end the drag.
			default:
				lastY = -1;
				if (!refreshing && getFirstVisiblePosition() == 0) {
					// If the header is open at least headerHeight on release, a refresh starts and
					// the header snaps back to exactly that height; otherwise it collapses.
					if (header.getHeight() >= headerHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loadMoreEnabled && !loadingMore && !refreshing && loadMoreListener != null
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Set before the listener is called, so repeated scroll callbacks during the request
			// do not ask again until finishLoadMore.
			loadingMore = true;
			if (footer != null) {
				footer.setLoading(true);
			}
			loadMoreListener.onLoadMore();
		}
	}
}
