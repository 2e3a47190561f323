/*
 * Opens the thread detail screen when a notification row is tapped, passing that notification's
 * thread id in the intent extras under the "thread_id" key.
 */
package cn.com.beltaren.message;

import android.content.Intent;
import android.os.Bundle;

import cn.com.beltaren.community.DetailsActivity;
import cn.com.beltaren.message.model.Notification;
import cn.com.beltaren.util.omeview.xlist.BaseListView;

class NoteItemClickListener extends BaseListView.ItemClickListener<Notification> {

	final SystemActivity activity;

	NoteItemClickListener(SystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(Notification value, int position) {
		// A tap with no notification behind it starts nothing.
		if (value == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("thread_id", value.getThreadId());
		Intent intent = new Intent(activity.context, DetailsActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
