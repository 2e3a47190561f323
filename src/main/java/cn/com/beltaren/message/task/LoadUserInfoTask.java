/*
 * Fetches a member's profile with MessageDetailRequest under "GetMemberInfoByMemberId" and passes
 * it to the handler. The fetched UserInfo2 is kept in a field between runInBackground and
 * onPostResult.
 */
package cn.com.beltaren.message.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.message.request.MessageDetailRequest;
import cn.com.beltaren.util.async.BaseTask;
import cn.com.beltaren.util.model.UserInfo2;

/**
 * 得到用户信息
 */
public class LoadUserInfoTask extends BaseTask {
	private Handler handler;
	private int memberId;

	// 用户信息
	private UserInfo2 memberInfo;

	// 是否成功
	boolean success = false;

	public LoadUserInfoTask(Context context, int memberId, Handler handler) {
		super(context, false);
		this.handler = handler;
		this.memberId = memberId;
	}

	@Override
	protected void runInBackground() throws Exception {
		memberInfo = new MessageDetailRequest(context, "GetMemberInfoByMemberId", memberId, handler).getMemberInfo();
	};
	
	@Override
	protected void onPostResult() {
		// Nothing is sent when no profile came back, so the handler gets code 201515 only with a
		// non-null object.
		if (null != memberInfo) {
			sendResult(handler, 201515, memberInfo);
		}
	}
}
