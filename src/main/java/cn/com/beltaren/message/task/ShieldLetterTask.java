/*
 * Asks the server to block private letters from a member: the id goes through setShieldMemberId,
 * and ReportMessageRequest sends it under the action "ShieldingPrivateLetter". The background step
 * records success and the server message, and onPostResult then picks the toast to show from them.
 */
package cn.com.beltaren.message.task;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.request.ReportMessageRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * 屏蔽私信
 */
public class ShieldLetterTask extends BaseTask {

	private Handler handler;
	private int memberId;

	// 是否成功
	boolean success = false;
	// 信息
	private String message = null;

	public ShieldLetterTask(Context context, int memberId, Handler handler) {
		super(context, false);
		this.handler = handler;
		this.memberId = memberId;
	}

	@Override
	protected void runInBackground() throws Exception {
		DataJson json = new DataJson(context);
		json.setShieldMemberId(memberId);
		ReportMessageRequest request = new ReportMessageRequest(context, "ShieldingPrivateLetter", json.toJson(), handler);
		success = request.isSuccess();
		message = request.getMessage();
	}

	@Override
	protected void onPostResult() {
		if (success) {
			Toast.makeText(context, "", Toast.LENGTH_LONG).show();
		} else {
			// On failure, the server message is shown only when one was returned.
			if ((null != message)) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		}

	}
}
