/*
 * Sends a private letter. The key goes into the request body as "content" and the value as the
 * member id, and MarkAllReadRequest carries them under the action "SendPrivateLetter". The
 * background step stores success and the server message, and onPostResult reads them afterwards to
 * show a toast on failure.
 */
package cn.com.beltaren.message.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.request.MarkAllReadRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * 发送消息
 */
public class SendMessageTask extends BaseTask {
	private Handler handler;
	private String key;
	private int value;

	// 是否成功
	boolean success = false;
	// 信息
	private String message = null;

	public SendMessageTask(Context context, String key, int value, Handler handler) {
		super(context, false);
		this.handler = handler;
		this.key = key;
		this.value = value;
	}

	@Override
	protected void runInBackground() throws Exception {
		DataJson json = new DataJson(context);
		// The key carries the letter text and the value the member id; both go into the JSON that
		// toJson builds for the request.
		json.put("content", key);
		json.setMemberId(value);
		MarkAllReadRequest request = new MarkAllReadRequest(context, "SendPrivateLetter", json.toJson(), handler);
		success = request.isSuccess();
		message = request.getMessage();
	};

	@Override
	protected void onPostResult() {
		// A failure without a message shows nothing.
		if (!success) {
			if ((null != message)) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}
	}
}
