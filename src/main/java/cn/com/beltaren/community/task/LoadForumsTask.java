/*
 * Makes one status call and mirrors its success flag on the message button; nothing is posted to
 * the handler.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.NewsStatusRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * Asks whether the member has unread messages and marks the message button (selected) when so.
 */
public class LoadForumsTask extends BaseTask {

	private Handler handler;
	private View messageButton;
	private boolean hasNews;

	public LoadForumsTask(Context context, View messageButton, Handler handler){
		super(context, false);
		this.messageButton = messageButton;
		this.handler = handler;
	}

	@Override
	protected void runTask() throws Exception {
		// The handler is null, so error codes are not reported anywhere.
		NewsStatusRequest request = new NewsStatusRequest(context, "IsNewMessage",
				new DataJson(context).build(), null);
		// Any failure, including no network, leaves this false, so the button is unselected.
		hasNews = request.isSuccess();
	}

	@Override
	protected void onTaskDone() {
		// Null-checked because the button is optional.
		if (messageButton != null) {
			messageButton.setSelected(hasNews);
		}
	}
}
