/*
 * The unlike call runs in runTask; onTaskDone either notifies the handler or shows the server
 * text.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.VoteRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * Takes back the like of a whole thread. Success sends 201512 to the handler; failure shows the
 * server message as a long toast when there is one.
 */
public class UnlikeThreadTask extends BaseTask {

	private Handler handler;
	boolean success = false;
	private String error = null;
	private int threadId;

	public UnlikeThreadTask(Context context, int threadId, Handler handler){
		super(context, false);
		this.handler = handler;
		this.threadId = threadId;
	}

	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context, threadId);
		// The handler is passed, so nonzero codes are also posted by the request, besides the
		// toast below.
		VoteRequest request = new VoteRequest(context, "DeleteLikeThread", dj.build(), handler);
		// True only if VoteRequest's parse sets success.
		success = request.isSuccess();
		error = request.getMessage();
	}

	@Override
	protected void onTaskDone() {
		if (success) {
			// The handler is used directly here, so it must not be null when the call succeeds.
			handler.sendEmptyMessage(201512);
		} else if (error != null) {
			Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		}
	}
}
