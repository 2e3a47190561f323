/*
 * Handles taps on the liked-post text of a praise row. A topic opens the thread detail screen with
 * its thread id under "thread_id". Any other entry opens the comment reply screen, with the whole
 * LikeMessage serialized under "mMessageForLike" and "from" set to 1.
 */
package cn.com.beltaren.message.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.community.CommentsReplyActivity;
import cn.com.beltaren.community.DetailsActivity;
import cn.com.beltaren.message.model.LikeMessage;

class PraiseClickListener implements View.OnClickListener {

	final PraiseAdapter adapter;

	private final LikeMessage item;

	PraiseClickListener(PraiseAdapter adapter, LikeMessage item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.isTopic()) {
			item.getThreadId();
			Bundle bundle = new Bundle();
			bundle.putInt("thread_id", item.getThreadId());
			Intent intent = new Intent(adapter.context, DetailsActivity.class);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.context, CommentsReplyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mMessageForLike", item);
			bundle.putInt("from", 1);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		}
	}
}
