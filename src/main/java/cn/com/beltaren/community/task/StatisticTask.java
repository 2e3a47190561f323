/*
 * Dispatches by the type string to one of two AccountSync calls; any other type does nothing.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.async.BaseTask;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.webservice.AccountSync;

/**
 * Runs the member's daily task that its type names (the service method: TaskLikeThread or
 * TaskReviewThread) for the thread. The reply, the gold and experience it paid, goes to the
 * screen's base handler (4018 / 4019), which shows them.
 */
public class StatisticTask extends BaseTask {

	private String type;
	private int threadId;

	public StatisticTask(Context context, String type, int threadId){
		super(context, false);
		this.type = type;
		this.threadId = threadId;
	}

	@Override
	protected void runTask() throws Exception {
		// Only a BaseActivity context supplies a handler; otherwise the reply is sent nowhere.
		Handler handler = context instanceof BaseActivity ? ((BaseActivity) context).baseHandler : null;
		// equals is called on the constant, so a null type safely matches neither branch.
		if ("TaskLikeThread".equals(type)) {
			AccountSync.fetchCategory(context, handler, threadId);
		} else if ("TaskReviewThread".equals(type)) {
			AccountSync.fetchSubCategory(context, handler, threadId);
		}
	}
}
