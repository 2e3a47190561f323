/*
 * Sends a reply to a comment through the "AddSubReview" request, using the parent comment's thread
 * and review ids plus the reply's target user and content. On success the handler receives an
 * empty message 6010. A failed request produces no message and no toast.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.ReplyEntity;
import cn.com.beltaren.community.request.JoinStatusRequest;
import cn.com.beltaren.util.async.BaseTask;

public class AddSubReviewTask2 extends BaseTask {
	
	private Handler handler;

	private CommentEntity review;
	private ReplyEntity subReview;
	boolean success = false;
	
	public AddSubReviewTask2(Context context, CommentEntity review, ReplyEntity subReview, Handler handler){
		super(context,false);
		this.handler = handler;
		this.subReview = subReview;
		this.review = review;
	}
	
	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context);
		dj.setSubReview(review.getThreadId(),review.getReviewId(), subReview.getReplyUserId(), subReview.getContent());
		JoinStatusRequest request = new JoinStatusRequest(context, "AddSubReview", dj.build(), handler);
		success = request.isSuccess();
	}

	@Override
	protected void onTaskDone() {
		if (success) {
			// The handler is used without a null check, so it must be non-null whenever the
			// request succeeds.
			handler.sendEmptyMessage(6010);
		}
	}
}
