/*
 * Fire-and-forget: the request is quiet, has no handler, and is not kept.
 */
package cn.com.beltaren.community.task;

import android.content.Context;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.util.async.BaseTask;

import org.json.JSONObject;

/**
 * Sends a short message about a thread to its author. Nothing is shown either way.
 */
public class SendThreadMessageTask extends BaseTask {

	private String content;
	private int threadId;

	public SendThreadMessageTask(Context context, String content, int threadId){
		super(context, false);
		this.content = content;
		this.threadId = threadId;
	}

	@Override
	protected void runTask() throws Exception {
		DataJson dj = new DataJson(context, threadId);
		// The text goes into the same parameters as the thread id.
		dj.put("content", content);
		// quiet and a null handler mean an error code is neither posted nor shown; the success
		// flag is set but never read.
		new BaseRequest<Object>(context, "SendBBSThreadMessage", dj.build(), null, true) {
			@Override
			protected void parseResponse(JSONObject response) {
				success = true;
			}
		};
	}
}
