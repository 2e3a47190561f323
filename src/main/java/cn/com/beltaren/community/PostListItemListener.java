/*
 * Same detail launch as PostItemClickListener, but BaseListView hands over the item itself, so
 * only a null item is skipped.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;

import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

class PostListItemListener extends BaseListView.ItemClickListener<PostEntity> {
	final PostListActivity activity;

	PostListItemListener(PostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(PostEntity item, int position) {
		if (item != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("dto", item);
			bundle.putBoolean("isfourm", true);
			Intent intent = new Intent(activity.context, DetailsActivity.class);
			intent.putExtras(bundle);
			// Request code 2 matches PostItemClickListener, so both paths return through the same
			// result branch.
			activity.startActivityForResult(intent, 2);
		}
	}
}
