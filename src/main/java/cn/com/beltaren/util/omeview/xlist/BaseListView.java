/*
 * Joins XListView's refresh and load-more callbacks to a DataLoader: loadPage runs the loader on a
 * new thread and posts the result back to the main looper, where onPageLoaded stops both spinners,
 * replaces or extends the adapter's rows and shows the footer only while hasMore says further
 * pages exist. A generation counter, raised by every load and every loader change, lets only the
 * newest request's result be applied. A loader must be set through setup or one of its aliases
 * before loading; without one, a load only closes the spinners.
 */
package cn.com.beltaren.util.omeview.xlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.util.omeview.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 分页列表: an {@link XListView} that fills its {@link BaseListAdapter} page by page through a
 * {@link DataLoader}. The loader runs off the main thread and returns a map with "list" (the
 * page's rows), "page" (the page number reached) and, where the server tells it, "total" (the
 * number of rows in all); more pages exist while page * PAGE_SIZE &lt; total. Pulling the top
 * down loads the first page again; reaching the end loads the next one.
 */
public class BaseListView<T> extends XListView implements XListView.XListViewListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "BaseListView";
	public static final int PAGE_SIZE = 20;

	/**
	 * Loads one page. The view calls {@link #load}; a loader overrides whichever of the three
	 * names it uses. offset is the number of rows already shown (0 for a fresh load).
	 */
	public static abstract class DataLoader<T> {
		public HashMap<String, Object> load(int offset, int pageSize, List<T> items)
				throws Exception {
			return loadData(offset, pageSize, items);
		}

		public HashMap<String, Object> loadData(int offset, int pageSize, List<T> items)
				throws Exception {
			return loadPage(offset, pageSize, items);
		}

		public HashMap<String, Object> loadPage(int offset, int pageSize, List<T> items)
				throws Exception {
			// A loader overriding none of the three ends here; the view's loading thread logs the
			// exception and treats it as no result.
			throw new UnsupportedOperationException("loader has no load method");
		}
	}

	public static abstract class Loader<T> extends DataLoader<T> {
	}

	/** Told of a tap on a row: its item (null for header and footer rows) and list position. */
	public static abstract class ItemClickListener<T> {
		public abstract void onItemClick(T item, int position);
	}

	public static abstract class ItemListener<T> extends ItemClickListener<T> {
	}

	protected DataLoader<T> loader;
	protected BaseListAdapter<T> listAdapter;
	protected ItemClickListener<T> itemListener;
	protected Handler handler;
	protected boolean toastIfEmpty = true;
	private View indicator;
	/**
	 * Example: a refresh takes number 5, a next-page load then takes 6; when the refresh returns,
	 * 5 no longer matches and its rows are dropped.
	 */
	private int loadGeneration;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public BaseListView(Context context) {
		super(context);
		init();
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setXListViewListener(this);
		// The view itself takes the ListView's clicks and hands the item to itemListener.
		super.setOnItemClickListener(this);
		// The footer stays hidden until a loaded page reports more.
		setPullLoadEnable(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Another kind of adapter is still shown, but listAdapter keeps its previous value, so
		// pages don't go into it.
		if (adapter instanceof BaseListAdapter) {
			listAdapter = (BaseListAdapter<T>) adapter;
		}
		super.setAdapter(adapter);
	}

	public BaseListAdapter<T> getListAdapter() {
		return listAdapter;
	}

	/** Sets the loader and the adapter it fills. */
	public void setup(DataLoader<T> loader, BaseListAdapter<T> adapter) {
		this.loader = loader;
		// Raising the number makes any load still running for the old loader be ignored.
		loadGeneration++;
		setAdapter(adapter);
	}

	/** Swaps the loader and keeps the adapter. */
	public void setup(DataLoader<T> loader) {
		this.loader = loader;
		loadGeneration++;
	}

	public void init(DataLoader<T> loader, BaseListAdapter<T> adapter) {
		setup(loader, adapter);
	}

	public void setLoader(DataLoader<T> loader) {
		setup(loader);
	}

	public void setLoader(DataLoader<T> loader, BaseListAdapter<T> adapter) {
		setup(loader, adapter);
	}

	public void setLoaderAndAdapter(DataLoader<T> loader, BaseListAdapter<T> adapter) {
		setup(loader, adapter);
	}

	public void setLoaderWithAdapter(DataLoader<T> loader, BaseListAdapter<T> adapter) {
		setup(loader, adapter);
	}

	/** Whether a loader has been set. */
	public boolean getDataFactory() {
		return loader != null;
	}

	public void setItemListener(ItemClickListener<T> listener) {
		this.itemListener = listener;
	}

	public void setToastIfEmpty(boolean toastIfEmpty) {
		this.toastIfEmpty = toastIfEmpty;
	}

	/** The owner's handler; the letter list reports where to scroll to through it. */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * A pinned copy of the last header (a tab bar, say): shown while that header is scrolled to
	 * or past the top, hidden otherwise.
	 */
	public void setIndicator(View indicator) {
		this.indicator = indicator;
		if (indicator != null) {
			indicator.setVisibility(View.GONE);
		}
	}

	/** Loads the first page (a fresh load). */
	public void load() {
		loadPage(0, true);
	}

	public void startLoad() {
		load();
	}

	public void startLoading() {
		load();
	}

	@Override
	public void onRefresh() {
		loadPage(0, true);
	}

	@Override
	public void onLoadMore() {
		// The offset is the number of rows shown: with 40 rows the next page starts at 40.
		loadPage(listAdapter == null ? 0 : listAdapter.getCount(), false);
	}

	/** Runs the loader for the page after offset rows on a worker thread. */
	protected void loadPage(final int offset, final boolean fresh) {
		final DataLoader<T> currentLoader = loader;
		if (currentLoader == null) {
			stopRefresh();
			stopLoadMore();
			return;
		}
		final int generation = ++loadGeneration;
		// The adapter's own list is what the loader reads on the worker thread.
		final List<T> shown = listAdapter == null ? new java.util.ArrayList<T>() : listAdapter.getItems();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> result = null;
				try {
					result = currentLoader.load(offset, PAGE_SIZE, shown);
				} catch (Exception e) {
					// A failure leaves result null: rows and footer stay as they are, only the
					// spinners close.
					Log.e(TAG, "load failed", e);
				}
				final HashMap<String, Object> data = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (generation == loadGeneration) {
							onPageLoaded(data, fresh);
						}
					}
				});
			}
		}, TAG).start();
	}

	/** On the main thread: puts the page into the adapter and decides whether more exist. */
	@SuppressWarnings("unchecked")
	protected void onPageLoaded(HashMap<String, Object> result, boolean fresh) {
		// Closed first, so an empty or failed result still ends the refresh and the footer
		// spinner.
		stopRefresh();
		stopLoadMore();
		if (result == null) {
			return;
		}
		List<T> page = (List<T>) result.get("list");
		if (listAdapter != null && page != null) {
			addPage(page, fresh);
		}
		setPullLoadEnable(hasMore(result));
		// Checked after every load, fresh or next page, against all rows, not the page just
		// loaded.
		if (toastIfEmpty && (listAdapter == null || listAdapter.getCount() == 0)) {
			Toast.makeText(getContext(), R.string.xlist_no_data, Toast.LENGTH_SHORT).show();
		}
	}

	/** A fresh page replaces the rows, a next page goes after them. */
	protected void addPage(List<T> page, boolean fresh) {
		if (fresh) {
			listAdapter.setItems(page);
		} else {
			listAdapter.addItems(page);
		}
	}

	protected boolean hasMore(HashMap<String, Object> result) {
		Object page = result.get("page");
		Object total = result.get("total");
		if (!(page instanceof Number) || !(total instanceof Number)) {
			return false;
		}
		// Example: page 2 of total 45 gives 40 < 45, more to load; page 3 gives 60, none. Without
		// both numbers paging stops.
		return ((Number) page).intValue() * PAGE_SIZE < ((Number) total).intValue();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemListener != null) {
			// position counts header rows: with two headers the first data row is position 2.
			itemListener.onItemClick((T) parent.getItemAtPosition(position), position);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (indicator != null) {
			// The refresh header is added first, so the last header has index count - 1; with
			// refresh header, banner and tab bar that is 2, and the copy shows once row 2 reaches
			// the top. pinned must exceed 0, so the refresh header alone never shows it.
			int pinned = getHeaderViewsCount() - 1;
			indicator.setVisibility(pinned > 0 && firstVisibleItem >= pinned ? View.VISIBLE : View.GONE);
		}
		// The parent still runs its load-more check and the outside scroll listener.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
