/*
 * Shows paged conversation rows in reverse order. onRefresh asks the inherited loadPage for more,
 * passing the number of rows already shown and whether there are none. addPage reverses each page
 * and then either replaces the rows or puts the page in front of them. Only the prepend case
 * messages the handler.
 */
package cn.com.beltaren.util.omeview.xlist;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私信列表: pages come newest first; the list shows them oldest at the top. Pulling the top down
 * loads the next older page above the rows shown, and the owner's handler gets message 2 with
 * the position to keep in view (the number of rows added).
 */
public class BaseListViewLetter<T> extends BaseListView<T> {

	public BaseListViewLetter(Context context) {
		super(context);
	}

	public BaseListViewLetter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseListViewLetter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onRefresh() {
		// A missing adapter counts as zero rows, so the first pull is treated as fresh.
		int shown = listAdapter == null ? 0 : listAdapter.getCount();
		loadPage(shown, shown == 0);
	}

	@Override
	protected void addPage(List<T> page, boolean fresh) {
		// Reverses a copy, so the caller's list keeps its order.
		List<T> older = new ArrayList<T>(page);
		Collections.reverse(older);
		if (fresh) {
			listAdapter.setItems(older);
		} else {
			// Example: a page [5,4,3] is reversed to [3,4,5] and put before the shown [6,7],
			// giving [3,4,5,6,7]; message 2 then carries 3.
			List<T> all = new ArrayList<T>(older);
			all.addAll(listAdapter.getItems());
			listAdapter.setItems(all);
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, 2, Integer.valueOf(older.size())));
			}
		}
	}
}
