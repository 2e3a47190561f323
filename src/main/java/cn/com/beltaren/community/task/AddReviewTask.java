/*
 * Reports a post or a comment through the "BBSReport" request and shows a progress message while
 * it runs. runTask builds the request body and stores the outcome in success and error. onTaskDone
 * turns those into a toast: a fixed text on success, or the server message when one came back.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.request.ShareRequest;
import cn.com.beltaren.util.async.BaseTask;

public class AddReviewTask extends BaseTask {
	
	private Handler handler;

	private PostEntity review;
	private CommentEntity thread;
	boolean success = false;
	private String error;
	
	public AddReviewTask(Context context, PostEntity review,  CommentEntity thread, Handler handler){
		super(context,true, context.getResources().getString(R.string.reporting_comm));
		this.handler = handler;
		this.review = review;
		this.thread = thread;
	}
	
	@Override
	protected void runTask() throws Exception {		
		DataJson dj = new DataJson(context);
		// A post is identified by its thread id with review id 0. When both a post and a comment
		// are given, setThreadReview is called for the post first and then for the comment.
		if(review != null){
			dj.setThreadReview(review.getThreadId(), 0);
		}
		if(thread != null){
			dj.setThreadReview(thread.getThreadId(), thread.getReviewId());
		}
		ShareRequest request = new ShareRequest(context, "BBSReport", dj.build(), handler);
		success = request.isSuccess();
		error = request.getMessage();
	}

	@Override
	protected void onTaskDone() {
		if(success){
			//举报成功
			Toast.makeText(context, "举报成功", Toast.LENGTH_LONG).show();
		}else{
			if(error != null){
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			}
		}
	}
}
