/*
 * Keeps the rows in one list and calls notifyDataSetChanged after each change, so an attached list
 * redraws. The many short methods are other names for the same few operations. setItems copies the
 * given rows into a new list of its own and points both items and list at it; every other change
 * edits that list in place. The image loader fields are only stored for subclasses.
 */
package cn.com.beltaren.util.omeview.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items for {@link BaseListView}; subclasses write getView. {@code items}
 * and {@code list} are the same list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<T> items = new ArrayList<T>();
	/**
	 * Same object as items; only setItems reassigns both, keeping them alike.
	 */
	public List<T> list = items;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	public DisplayImageOptions options;
	/** Told of each picture the rows load; none unless a subclass sets one. */
	public ImageLoadingListener loadingListener;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public BaseListAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader) {
		this(context);
		this.displayOptions = options;
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Out of range gives null instead of an exception.
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are inserted or removed.
		return position;
	}

	/**
	 * The adapter's own list, not a copy.
	 */
	public List<T> getItems() {
		return items;
	}

	public List<T> getList() {
		return items;
	}

	public List<T> getData() {
		return items;
	}

	public List<T> getDataList() {
		return items;
	}

	/** Replaces the rows by the given ones (kept in a list of the adapter's own). */
	public void setItems(List<T> newItems) {
		// A list got earlier from getItems is no longer the adapter's after this.
		items = new ArrayList<T>();
		list = items;
		if (newItems != null) {
			items.addAll(newItems);
		}
		notifyDataSetChanged();
	}

	public void setList(List<T> newItems) {
		setItems(newItems);
	}

	public void setData(List<T> newItems) {
		setItems(newItems);
	}

	public void refreshData(List<T> newItems) {
		setItems(newItems);
	}

	public void addItems(List<T> more) {
		if (more != null) {
			items.addAll(more);
		}
		notifyDataSetChanged();
	}

	public void addData(List<T> more) {
		addItems(more);
	}

	public void addItem(T item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void insertItem(int position, T item) {
		items.add(position, item);
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * With T as Integer, an int argument picks this index overload, not removal by value.
	 */
	public void removeItem(int position) {
		removeItemAt(position);
	}

	/** Puts item in place of the row at position. */
	public void updateItem(T item, int position) {
		items.set(position, item);
		notifyDataSetChanged();
	}

	public void replaceItem(T item, int position) {
		updateItem(item, position);
	}

	/** Takes the row at from out and puts item in at to. */
	public void moveItem(T item, int from, int to) {
		// The row at from is dropped and item goes in at to in the shortened list: [a, b, c] with
		// moveItem(a, 0, 2) gives [b, c, a].
		items.remove(from);
		items.add(to, item);
		notifyDataSetChanged();
	}

	public void removeItemAt(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void clearData() {
		clear();
	}
}
