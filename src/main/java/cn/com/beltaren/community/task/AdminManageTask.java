/*
 * Sends a moderation action code for a post, or for one comment in it, through
 * "BBSAdminManageForThread", then tells the handler what changed. The action string decides the
 * message. Deletions report either the comment id or the post. The other known codes update the
 * PostEntity locally where needed and send it with 20151110. An unknown code sends nothing, and a
 * failure shows the server message.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.request.CollectRequest;
import cn.com.beltaren.util.async.BaseTask;

public class AdminManageTask extends BaseTask {
	
	private Handler handler;
	private int threadId;
	private int reviewId;
	boolean success = false;
	private String error = null;
	private String action;
	private PostEntity review;
	
	/**
	 * reviewId stays 0 with this constructor, so the action applies to the post itself and a
	 * deletion reports the post.
	 */
	public AdminManageTask(Context context, PostEntity review, String action, Handler handler){
		super(context,true, context.getResources().getString(R.string.joining_comm2));
		this.handler= handler;
		this.threadId = review.getThreadId();
		this.action = action;
		this.review = review;
	}
	public AdminManageTask(Context context, PostEntity review, String action, int reviewId, Handler handler){
		super(context,true, context.getResources().getString(R.string.joining_comm2));
		this.handler= handler;
		this.threadId = review.getThreadId();
		this.action = action;
		this.review = review;
		this.reviewId = reviewId;
	}
	
	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context);
		dj.setManage(threadId,reviewId, action);
		CollectRequest request = new CollectRequest(context, "BBSAdminManageForThread", dj.build(), handler);
		success = request.isSuccess();
		error = request.getMessage();
	}

	@Override
	protected void onTaskDone() {
		if (success) {
			// "D" and "DeleteReview" are handled the same way: reviewId 5 sends 20151112 with 5,
			// while reviewId 0 sends 20151111 with the post.
			if (action.equals("D")) {
				//删除改回复 或 评论
				if(reviewId > 0){
					sendMessage(handler, 20151112, reviewId);
				}else{
					sendMessage(handler, 20151111, review);
				}
			} else if (action.equals("Z")) {
				//置顶
				sendMessage(handler, 20151110, review);
			} else if (action.equals("J")) {
				//加精
				review.setEssence(!review.isEssence());
				sendMessage(handler, 20151110, review);
			} else if (action.equals("T")) {
				//全版置顶
				review.setTopType(2);
				sendMessage(handler, 20151110, review);
			}else if (action.equals("M")) {
				//取消全版置顶
				review.setTopType(0);
				sendMessage(handler, 20151110, review);
			}else if (action.equals("DeleteReview")){
				//删除改回复 或 评论
				if(reviewId > 0){
					sendMessage(handler, 20151112, reviewId);
				}else{
					sendMessage(handler, 20151111, review);
				}
				
			}
		} else {
			if(error != null){
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			}
		}
	}
}
