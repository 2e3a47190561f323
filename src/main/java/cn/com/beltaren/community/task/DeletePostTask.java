/*
 * The delete call runs in runTask and its outcome is reported in onTaskDone, carried through
 * success and error.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.request.DeleteThreadRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * Deletes the member's own thread. Success sends 20151111 with the thread, as a deletion by an
 * administrator does; failure shows the server message.
 */
public class DeletePostTask extends BaseTask {

	private Handler handler;
	private PostEntity post;
	private boolean success = false;
	private String error;

	public DeletePostTask(Context context, PostEntity post, Handler handler){
		super(context, false);
		this.post = post;
		this.handler = handler;
	}

	@Override
	protected void runTask() throws Exception {
		// Only the thread id is sent. The null handler keeps the request from posting error codes,
		// so failures surface only as the toast.
		DeleteThreadRequest request = new DeleteThreadRequest(context, "DeleteThread",
				new DataJson(context, post.getThreadId()).build(), null);
		// True only if DeleteThreadRequest's parse sets success.
		success = request.isSuccess();
		error = request.getMessage();
	}

	@Override
	protected void onTaskDone() {
		if (success) {
			// The thread itself is the obj, so the receiver can tell which entry to drop.
			sendMessage(handler, 20151111, post);
		} else if (error != null) {
			Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		}
	}
}
