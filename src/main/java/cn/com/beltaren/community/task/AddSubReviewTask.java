/*
 * runTask makes the delete call off the main thread and onTaskDone reports on it, with success and
 * error carrying the outcome between the two steps.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.DeleteReviewRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * Deletes the member's own review (the delete entry of the review menu). Success sends 201513
 * with the review, the code both review handlers take for a deleted review; failure shows the
 * server message.
 */
public class AddSubReviewTask extends BaseTask {

	private Handler handler;
	private CommentEntity review;
	private boolean success = false;
	private String error;

	public AddSubReviewTask(Context context, CommentEntity review, Handler handler){
		super(context, false);
		this.review = review;
		this.handler = handler;
	}

	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context);
		dj.setThreadReview(review.getThreadId(), review.getReviewId());
		// The handler is null, so the request never posts error codes itself; this task does all
		// the reporting.
		DeleteReviewRequest request = new DeleteReviewRequest(context, "DeleteReview", dj.build(), null);
		// True only if DeleteReviewRequest's parse sets success on a zero code.
		success = request.isSuccess();
		error = request.getMessage();
	}

	@Override
	protected void onTaskDone() {
		if (success) {
			sendMessage(handler, 201513, review);
		} else if (error != null) {
			Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		}
	}
}
