/*
 * Sends the reply only when the comment field has non-whitespace text; a field of only spaces
 * counts as empty and shows a toast instead.
 */
package cn.com.beltaren.community;

import android.view.View;

import cn.com.beltaren.util.toast.ToastUtil;

class ReplyCommitClickListener implements View.OnClickListener {
	final CommentsReplyActivity activity;

	ReplyCommitClickListener(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.commentEdit.getText().toString().trim()
				.equals("")) {
			activity.sendReply();
		} else {
			ToastUtil.show(activity.context, "");
		}
	}
}
