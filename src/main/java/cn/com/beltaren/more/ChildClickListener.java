/*
 * Opens KnowledgeContentActivity for the FAQ item under a tapped child row, sliding in from right
 * to left.
 */
package cn.com.beltaren.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import cn.com.beltaren.R;

import java.io.Serializable;

class ChildClickListener implements OnChildClickListener {
	final AboutFAQActivity activity;

	ChildClickListener(final AboutFAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, KnowledgeContentActivity.class);
		// The item is found in the activity's groups by the same group and child positions the
		// adapter shows. It is sent under the key "entity", which KnowledgeContentActivity reads
		// back. The cast throws unless ArticleItem is Serializable.
		intent.putExtra("entity", (Serializable) activity.groups.get(groupPosition).get(childPosition));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_righttoleft,R.anim.out_righttoleft);
		// Returning true marks the click as handled.
		return true;
	}
}
