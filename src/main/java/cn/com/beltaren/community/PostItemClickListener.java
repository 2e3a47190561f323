/*
 * Opens DetailsActivity for the tapped post in postList with request code 2, so the post list
 * receives the result.
 */
package cn.com.beltaren.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PostItemClickListener implements AdapterView.OnItemClickListener {
	final PostListActivity activity;

	PostItemClickListener(PostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the list end are ignored; for example, with 10 posts a tap reported at
		// position 10 does nothing instead of throwing.
		if (activity.postList.size() > position) {
			Bundle bundle = new Bundle();
			// The cast fails if a postList element is not Serializable.
			bundle.putSerializable("dto", (Serializable) activity.postList.get(position));
			bundle.putBoolean("isfourm", true);
			Intent intent = new Intent(activity.context, DetailsActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 2);
		}
	}
}
