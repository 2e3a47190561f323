/*
 * Loads one page of threads for a member with a ThreadListRequest under "GetBBSThreadsByMemberID"
 * and posts the resulting map to the handler. runInBackground stores the map in result and
 * onPostResult sends it, so the result must be set before the post.
 */
package cn.com.beltaren.message.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.request.ThreadListRequest;
import cn.com.beltaren.util.async.BaseTask;

import java.util.HashMap;

/**
 * 私信列表
 */
public class LoadPrivateMessageTask extends BaseTask {
	private Handler handler;
	private HashMap<String, Object> result;
	private int memberId;
	private int pageIndex;

	public LoadPrivateMessageTask(Context context, int memberId, int pageIndex, Handler handler) {
		super(context, false);
		this.handler = handler;
		this.memberId = memberId;
		this.pageIndex = pageIndex;
	}

	@Override
	protected void runInBackground() throws Exception {
		DataJson json = new DataJson(context);
		json.setMemberPage(memberId, pageIndex);
		result = new ThreadListRequest(context, "GetBBSThreadsByMemberID", json.toJson(), handler).execute();
	}

	@Override
	protected void onPostResult() {
		// The map is passed on with code 201516 and no null check, so the receiving side must
		// handle a null result.
		sendResult(handler, 201516, result);
	}
}
