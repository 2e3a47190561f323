package cn.com.beltaren.community.task;

import android.content.Context;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.request.base.BaseRequest;
import cn.com.beltaren.util.async.BaseTask;

import org.json.JSONObject;

/**
 * Reports one action of the member on a thread (its type, e.g. a share or a play) to the server's
 * statistics. Nothing is shown either way.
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
		DataJson dj = new DataJson(context, threadId);
		dj.put("type", type);
		new BaseRequest<Object>(context, "SubmitBBSStatistic", dj.build(), null, true) {
			@Override
			protected void parseResponse(JSONObject response) {
				success = true;
			}
		};
	}
}
