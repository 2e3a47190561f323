/*
 * An anonymous BaseRequest parses the reply as a CommentEntity during construction. onTaskDone
 * forwards it only if parsing produced one.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.util.async.BaseTask;

import org.json.JSONObject;

/**
 * Loads one review with its replies; it is sent to the handler with 201517. Error codes (190 for a
 * deleted review, 243 for a deleted thread) go to the handler from the request.
 */
public class LoadCommentTask extends BaseTask {

	private Handler handler;
	private int threadId;
	private int reviewId;
	private CommentEntity comment;

	public LoadCommentTask(Context context, int threadId, int reviewId, Handler handler){
		super(context, false);
		this.threadId = threadId;
		this.reviewId = reviewId;
		this.handler = handler;
	}

	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context);
		dj.setThreadReview(threadId, reviewId);
		// The parse runs inside this constructor, so getResult is already set on the next line.
		// The handler is passed so error codes are posted by the request.
		BaseRequest<CommentEntity> request = new BaseRequest<CommentEntity>(context, "GetBBSReviewByReviewId",
				dj.build(), handler) {
			@Override
			protected void parseResponse(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// A zero code with no data object leaves result null, so 201517 is not sent.
				if (data != null) {
					result = CommentEntity.fromJson(data);
					success = true;
				}
			}
		};
		comment = request.getResult();
	}

	@Override
	protected void onTaskDone() {
		if (comment != null) {
			sendMessage(handler, 201517, comment);
		}
	}
}
