/*
 * An anonymous request parses the reply into a PostEntity during construction. onTaskDone posts
 * two messages only when one was parsed.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.util.async.BaseTask;

import org.json.JSONObject;

/**
 * Loads one thread; it is sent to the handler with 0 (shows the screen) and then 201514. Error codes (243 for a deleted thread)
 * go to the handler from the request.
 */
public class ThreadDetailTask extends BaseTask {

	private Handler handler;
	private int threadId;
	private PostEntity thread;

	public ThreadDetailTask(Context context, int threadId, Handler handler){
		super(context, false);
		this.threadId = threadId;
		this.handler = handler;
	}

	@Override
	protected void runTask() throws Exception {
		// The parse runs inside the constructor, so the result is ready at once; the handler
		// receives error codes from the request.
		BaseRequest<PostEntity> request = new BaseRequest<PostEntity>(context, "GetBBSThreadByThreadId",
				new DataJson(context, threadId).build(), handler) {
			@Override
			protected void parseResponse(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// A zero code without a data object leaves result null, and then nothing is sent.
				if (data != null) {
					result = PostEntity.fromJson(data);
					success = true;
				}
			}
		};
		thread = request.getResult();
	}

	@Override
	protected void onTaskDone() {
		if (thread != null) {
			// Both go to the same handler queue and are handled in the order sent, so the screen
			// is shown before the thread arrives.
			sendMessage(handler, 0, null);
			sendMessage(handler, 201514, thread);
		}
	}
}
