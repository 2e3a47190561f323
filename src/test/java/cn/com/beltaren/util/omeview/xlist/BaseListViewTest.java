/*
 * Drives BaseListView paging with a fake loader over 45 numbers and a plain adapter. startLoad,
 * two onLoadMore calls and onRefresh each fill the adapter. Loads finish asynchronously, so after
 * each call the test polls until the adapter reaches the expected row count. It then checks
 * whether loading more is still enabled.
 */
package cn.com.beltaren.util.omeview.xlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Paging: a page of 20 rows after another while page * 20 &lt; total; a pull down starts over.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListViewTest {

	private static final int TOTAL = 45;

	/** Serves rows 0..44 in pages of 20, reporting the page reached and the total. */
	static class NumberLoader extends BaseListView.Loader<Integer> {
		@Override
		public HashMap<String, Object> load(int offset, int pageSize, List<Integer> items) {
			List<Integer> page = new ArrayList<Integer>();
			for (int i = offset; i < Math.min(offset + pageSize, TOTAL); i++) {
				page.add(i);
			}
			HashMap<String, Object> result = new HashMap<String, Object>();
			result.put("list", page);
			result.put("page", offset / pageSize + 1);
			result.put("total", TOTAL);
			return result;
		}
	}

	/**
	 * Polls up to 200 times, 10 ms apart, idling the main looper each time so posted adapter
	 * updates land; after about two seconds the assert reports a count that never arrived.
	 */
	private static void waitForCount(BaseListAdapter<Integer> adapter, int count) throws Exception {
		for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, adapter.getCount());
	}

	@Test
	public void loadsNextPagesWhileRowsRemain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BaseListAdapter<Integer> adapter = new BaseListAdapter<Integer>(context) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(parent.getContext());
				view.setText(String.valueOf(getItem(position)));
				return view;
			}
		};
		BaseListView<Integer> list = new BaseListView<Integer>(context);
		list.setup(new NumberLoader(), adapter);

		list.startLoad();
		waitForCount(adapter, 20);
		// Page 1 reached: 1 * 20 = 20 < 45, so loading more stays on.
		assertTrue(list.isPullLoadEnable());

		list.onLoadMore();
		waitForCount(adapter, 40);
		assertTrue(list.isPullLoadEnable());

		list.onLoadMore();
		waitForCount(adapter, 45);
		// Page 3 reached: 3 * 20 = 60 is not below 45, so loading more turns off.
		assertFalse(list.isPullLoadEnable());
		assertEquals(Integer.valueOf(44), adapter.getItem(44));

		// A refresh starts over at offset 0, so the adapter drops back to 20 rows and loading more
		// is on again.
		list.onRefresh();
		waitForCount(adapter, 20);
		assertTrue(list.isPullLoadEnable());
	}
}
