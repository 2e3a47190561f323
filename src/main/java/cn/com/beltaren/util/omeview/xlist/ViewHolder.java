/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so repeated lookups skip
 * findViewById. The row's tag must therefore hold nothing else, or the cast fails.
 */
package cn.com.beltaren.util.omeview.xlist;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them in the row's tag.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		// A view that findViewById cannot find is stored as null, so it is searched for again on
		// every call.
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}

	public static <T extends View> T findView(View view, int id) {
		return get(view, id);
	}
}
