/*
 * Click handler that delegates straight to replyToComment on the reply activity and holds no state
 * of its own.
 */
package cn.com.beltaren.community;

import android.view.View;

class ReplyActionClickListener implements View.OnClickListener {
	final CommentsReplyActivity activity;

	ReplyActionClickListener(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.replyToComment();
	}
}
