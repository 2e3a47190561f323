/*
 * Swallows clicks on FAQ group headers so they neither collapse nor expand; the FAQ screen opens
 * every group up front.
 */
package cn.com.beltaren.more;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

class GroupClickBlocker implements OnGroupClickListener {
	final AboutFAQActivity activity;

	GroupClickBlocker(final AboutFAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click, so the list's default expand or collapse toggle does
		// not run.
		return true;
	}

}
