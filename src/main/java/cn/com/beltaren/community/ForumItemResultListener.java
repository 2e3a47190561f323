/*
 * Works like ForumItemClickListener but reads from recommendForumsAdapter and starts
 * PostListActivity for a result with request code 0, so the community activity receives what the
 * post list returns.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.community.entity.ForumEntity;

class ForumItemResultListener implements AdapterView.OnItemClickListener {
	final CommunityActivity activity;

	ForumItemResultListener(CommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity.context, PostListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("dto",
				activity.recommendForumsAdapter.getItem(position));
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
