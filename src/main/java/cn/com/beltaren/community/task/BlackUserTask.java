/*
 * Sends one block call and ignores its outcome.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.BlockRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * Blocks the author of a thread or review from the community (administrators only). The outcome
 * is reported by the delete that follows it, so this task sends nothing itself.
 */
public class BlackUserTask extends BaseTask {

	private Handler handler;
	private int threadId;
	private int memberId;

	public BlackUserTask(Context context, int threadId, int memberId, Handler handler){
		super(context, false);
		this.threadId = threadId;
		this.memberId = memberId;
		this.handler = handler;
	}

	@Override
	protected void runTask() throws Exception {
		// The thread id goes into DataJson's constructor and the member to block is added with
		// setMemberId.
		DataJson dj = new DataJson(context, threadId);
		dj.setMemberId(memberId);
		// Made only for its effect: with a null handler and no read of the request, neither
		// success nor an error code leaves this task.
		new BlockRequest(context, "BBSAdminBlockMember", dj.build(), null);
	}
}
