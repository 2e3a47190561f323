/*
 * A single detail call is made off the main thread, and the forum is forwarded only when one was
 * parsed.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.request.ForumDetailRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * Loads one forum's details; the forum is sent to the handler with 20151124.
 */
public class ForumInfoLoader extends BaseTask {

	private Handler handler;
	private int forumId;
	private ForumEntity forum;

	public ForumInfoLoader(Context context, int forumId, Handler handler){
		super(context, false);
		this.forumId = forumId;
		this.handler = handler;
	}

	@Override
	protected void runTask() throws Exception {
		// The handler is passed, so nonzero codes reach it straight from the request.
		ForumDetailRequest request = new ForumDetailRequest(context, "GetBBSForumInfo",
				new DataJson(context, -1, -1, forumId).build(), handler);
		// Null whenever the request failed or its parse produced nothing.
		forum = request.getResult();
	}

	@Override
	protected void onTaskDone() {
		// No message at all on failure; the handler sees only the request's error code, if any.
		if (forum != null) {
			sendMessage(handler, 20151124, forum);
		}
	}
}
