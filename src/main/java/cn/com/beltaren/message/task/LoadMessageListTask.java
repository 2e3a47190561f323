/*
 * Sends one request through DeleteMessageRequest with the action "MessageIgnoreAll" and the member
 * id. If the request does not succeed, it shows the server message in a toast. runInBackground
 * stores success and message, and onPostResult reads them, so it relies on runInBackground having
 * run first.
 */
package cn.com.beltaren.message.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.request.DeleteMessageRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * 加载消息列表
 */
public class LoadMessageListTask extends BaseTask {
	private Handler handler;
	private int memberId;

	// 是否成功
	boolean success = false;
	// 信息
	private String message = null;

	public LoadMessageListTask(Context context, int memberId, Handler handler) {
		super(context, false);
		this.handler = handler;
		this.memberId = memberId;
	}

	@Override
	protected void runInBackground() throws Exception {
		DataJson json = new DataJson(context);
		json.setMemberId(memberId);
		// The request is built and its outcome is read right away; the handler is only handed to
		// the request and is not used here.
		DeleteMessageRequest request = new DeleteMessageRequest(context, "MessageIgnoreAll", json.toJson(), handler);
		success = request.isSuccess();
		message = request.getMessage();
	}
	
	@Override
	protected void onPostResult() {
		// No toast appears on success, nor when a failure carries no message.
		if (!success) {
			if ((null != message)) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}
	}

}
