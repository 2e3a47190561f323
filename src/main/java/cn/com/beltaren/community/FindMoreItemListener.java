/*
 * Starts PostListActivity for a tapped forum, passing the forum as the serializable extra "dto"
 * under request code 0; null rows are ignored.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;

import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

/**
 * Opens the forum's post list; pendingPosition remembers which row to update when that list
 * returns.
 */
class FindMoreItemListener extends BaseListView.ItemClickListener<ForumEntity> {

	final FindMoreActivity activity;

	FindMoreItemListener(FindMoreActivity findMoreActivity) {
		activity = findMoreActivity;
	}

	@Override
	public void onItemClick(ForumEntity forum, int position) {
		if (forum != null) {
			Intent postsIntent = new Intent(activity.context,
					PostListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("dto", forum);
			postsIntent.putExtras(bundle);
			// Stored before the activity starts, so the row index is still known when the result
			// comes back.
			activity.pendingPosition = position;
			activity.startActivityForResult(postsIntent, 0);
		}
	}
}
