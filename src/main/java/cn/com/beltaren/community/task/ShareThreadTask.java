/*
 * An anonymous request pulls "url" from the reply's data object during construction. onTaskDone
 * then builds an ACTION_SEND intent and opens the chooser.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.util.async.BaseTask;

import org.json.JSONObject;

/**
 * Asks the server for the public page of a thread and offers it to the system share sheet with
 * the thread's title.
 */
public class ShareThreadTask extends BaseTask {

	private Handler handler;
	private PostEntity post;
	private String url;

	public ShareThreadTask(Context context, Handler handler, PostEntity post){
		super(context, false);
		this.handler = handler;
		this.post = post;
	}

	@Override
	protected void runTask() throws Exception {
		// The handler is passed, so error codes from the share call reach it directly.
		BaseRequest<String> request = new BaseRequest<String>(context, "GetBBSThreadForShare",
				new DataJson(context, post.getThreadId()).build(), handler) {
			@Override
			protected void parseResponse(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				if (data != null) {
					// Null fallback, so a missing url ends in the early return below.
					result = data.optString("url", null);
					success = true;
				}
			}
		};
		url = request.getResult();
	}

	@Override
	protected void onTaskDone() {
		// An empty url is treated like a failure and nothing is offered.
		if (url == null || url.length() == 0) {
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, post.getTitle());
		// The text is the title, one space, then the url.
		send.putExtra(Intent.EXTRA_TEXT, post.getTitle() + " " + url);
		Intent chooser = Intent.createChooser(send, post.getTitle());
		// Required when context is not an Activity, since starting an activity from another
		// context needs a new task.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
