/*
 * Opens the report popup for a comment entry. It copies the comment id, thread id, user id, avatar
 * and nickname of the tapped LikeMessage into a CommentEntity. It then shows the popup that
 * ReportPopup.showCommentPopup returns, passing along the adapter's handler.
 */
package cn.com.beltaren.message.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.report.ReportPopup;
import cn.com.beltaren.message.model.LikeMessage;

class CommentMenuListener implements View.OnClickListener {

	final CommentAdapter adapter;

	private final LikeMessage item;

	CommentMenuListener(CommentAdapter adapter, LikeMessage item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		CommentEntity comment = new CommentEntity();
		comment.setCommentId(item.getCommentId());
		comment.setThreadId(item.getThreadId());
		comment.setUserId(item.getUserId());
		comment.setAvatar(item.getAvatar());
		comment.setNickname(item.getNickname());
		PopupWindow report = ReportPopup.showCommentPopup(
				adapter.context, null, comment, adapter.handler);
		// The adapter's context must be an Activity, because the popup is anchored at bottom
		// centre, with no offset, to the decor view of that activity's window; any other context
		// throws ClassCastException here.
		report.showAtLocation(((Activity) adapter.context)
				.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
