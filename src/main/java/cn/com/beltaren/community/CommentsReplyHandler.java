/*
 * Turns message codes from CommentsReplyActivity's requests into changes to that activity's fields
 * and views. Praise and unpraise adjust the count and the selected state, a loaded comment is
 * bound together with its replies, and a posted reply is appended to the adapter. Codes without a
 * case become an error toast.
 */
package cn.com.beltaren.community;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.toast.ToastUtil;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;

import java.util.ArrayList;

/**
 * Applies results from CommentsReplyActivity's requests to its UI; resultCode 1 marks that
 * the comment changed.
 */
class CommentsReplyHandler extends Handler {

	final CommentsReplyActivity activity;

	CommentsReplyHandler(CommentsReplyActivity commentsReplyActivity) {
		activity = commentsReplyActivity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so any callback or handleMessage override acts before the
		// switch below.
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 201511:
			activity.resultCode = 1;
			activity.comment.setPraised(true);
			// The count is read back from the entity after the update, e.g. 4 becomes 5 before the
			// label is set.
			activity.comment.setPraiseCount(activity.comment.getPraiseCount() + 1);
			activity.praiseView.setSelected(true);
			activity.praiseView.setText(activity.comment.getPraiseCount() + "");
			break;
		case 201512:
			activity.resultCode = 1;
			activity.praiseView.setSelected(false);
			activity.comment.setPraiseCount(activity.comment.getPraiseCount() - 1);
			activity.comment.setPraised(false);
			activity.praiseView.setText(activity.comment.getPraiseCount() + "");
			break;
		case 0:
			activity.actionButton.setVisibility(View.VISIBLE);
			activity.setViewState(0, null, null);
			break;
		case 201517:// loaddata
			activity.comment = (CommentEntity) msg.obj;
			activity.replies = activity.comment.getReplies();
			// A comment without replies gets an empty list, so later code can iterate it.
			if (activity.replies == null) {
				activity.replies = new ArrayList<>();
			}
			// isOwner is only ever set to true here; it is never reset.
			if (activity.comment.getMemberId() == UserData.getMemberId(activity.context)) {
				activity.isOwner = true;
			}
			activity.bindData();
			break;
		case 243:
			activity.setViewState(2, "话题已被删除", null);
			break;
		case 190:
			activity.setViewState(2, "评论已被删除", null);
			break;
		case 10102:
			break;
		case 6010:
			if (activity.comment.isAnonymous()) {
				activity.newReply.setNickName("匿名");
			}
			// A reply by the comment's own author is flagged before the item is added.
			if (activity.newReply.getReplierId() == activity.comment.getMemberId()) {

				activity.newReply.setFromAuthor(true);
			}
			activity.adapter.addItem(activity.newReply);
			activity.resultCode = 1;
			break;
		case 201511302:
			activity.showInput();
			break;
		case 201511301:
			activity.setExpressionVisible(true);
			break;
		case 20160107:
			activity.showKeyboardDelayed();
			break;
		case 201513:
			CommentsReplyHandler h = CommentsReplyHandler.this;
			// Finishing is deferred by one second through FinishRunnable.
			h.postDelayed(new FinishRunnable(h), 1000L);
			break;
		default:
			fail(msg);
			break;
		}
	}

	/**
	 * Reached for every code without a case; the code, plus the message text when there is one, is
	 * mapped to a user message and toasted.
	 */
	void fail(Message msg) {
		String message = null;
		if (msg.obj != null) {
			message = String.valueOf(msg.obj);
		}
		String userMsg = ErrorMessageUtil.getMessage(activity.context, msg.what,
				message);
		ToastUtil.show(activity.context, userMsg);
	}
}
