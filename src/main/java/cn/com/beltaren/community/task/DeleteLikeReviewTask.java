/*
 * Removes a like from a comment through "DeleteLikeThreadReview" and shows the change either in a
 * count label or through the handler. With the countView constructor, the CommentEntity and the
 * label are updated in place. With the short constructor countView is null, so success sends empty
 * message 201512 instead. Failures are silent.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.SignInRequest;
import cn.com.beltaren.util.async.BaseTask;

public class DeleteLikeReviewTask extends BaseTask {
	
	private Handler handler;
	
	boolean success = false;
	
	private int threadId;
	private int reviewId;
	private TextView countView;
	private CommentEntity thread;
	
	public DeleteLikeReviewTask(Context context,int threadId, int reviewId,
			Handler handler){
		super(context,false);
		this.handler = handler;
		this.threadId = threadId;
		this.reviewId = reviewId;
	}
	
	
	public DeleteLikeReviewTask(Context context,  TextView countView,  
			CommentEntity thread,int threadId,int reviewId,  Handler handler){
		super(context,false);
		this.handler = handler;
		this.threadId = threadId;
		this.reviewId = reviewId;
		this.countView = countView;
		this.thread = thread;
	}
	
	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context);		
		dj.setThreadReview(threadId, reviewId);

		SignInRequest request = new SignInRequest(context, "DeleteLikeThreadReview", dj.build(), handler);
		success = request.isSuccess();
	}

	@Override
	protected void onTaskDone() {
		if (success) {
			// thread must be non-null whenever countView is; the second constructor sets both.
			if(countView != null){
				thread.setLiked(false);
				thread.setLikeCount(thread.getLikeCount() - 1);
				// For example, a count of 1 drops to 0, and the label shows the fixed text instead
				// of "0".
				if (thread.getLikeCount() <= 0) {
					countView.setText("赞");
				} else {
					countView.setText(String.valueOf(thread.getLikeCount()));
				}
			}else{

			handler.sendEmptyMessage(201512);
			}
		}
	}

}
