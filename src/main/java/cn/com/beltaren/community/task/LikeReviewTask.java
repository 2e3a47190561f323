/*
 * Adds a like through "AddLikeThreadReview" and works like DeleteLikeReviewTask in reverse. With a
 * count label, the CommentEntity is marked liked and its raised count is shown; otherwise the
 * handler receives empty message 201511. A failed request does nothing.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import cn.com.beltaren.community.entity.CommentEntity;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.LikeRequest;
import cn.com.beltaren.util.async.BaseTask;

public class LikeReviewTask extends BaseTask {
	
	private Handler handler;
	
	boolean success = false;
	
	private int forumId;
	private int threadId;
	private TextView countView;
	private CommentEntity thread;
	
	public LikeReviewTask(Context context,int forumId,int threadId, Handler handler){
		super(context,false);
		this.handler = handler;
		this.forumId = forumId;
		this.threadId = threadId;
	}
	
	public LikeReviewTask(Context context,  TextView countView,  
			CommentEntity thread,int forumId,int threadId, Handler handler){
		super(context,false);
		this.handler = handler;
		this.forumId = forumId;
		this.threadId = threadId;
		this.countView = countView;
		this.thread = thread;
	}
	
	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context);
		// The constructor's forumId and threadId are the two ids passed to setThreadReview, in
		// that order.
		dj.setThreadReview(forumId, threadId);
		LikeRequest request = new LikeRequest(context, "AddLikeThreadReview", dj.build(), handler);
		success = request.isSuccess();
	}

	@Override
	protected void onTaskDone() {
		if (success) {
			if(countView != null){
				thread.setLiked(true);
				thread.setLikeCount(thread.getLikeCount() + 1);
				// After the increment, only a count that started negative can still be 0 or less;
				// for example, 0 becomes 1 and the label shows "1".
				if (thread.getLikeCount() <= 0) {
					countView.setText("赞");
				} else {
					countView.setText(String.valueOf(thread.getLikeCount()));
				}
			}else{

			handler.sendEmptyMessage(201511);
			}
		}
	}

}
