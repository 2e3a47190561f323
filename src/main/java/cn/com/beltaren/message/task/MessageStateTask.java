package cn.com.beltaren.message.task;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.message.request.MarkAllReadRequest;
import cn.com.beltaren.util.async.BaseTask;

/**
 * 标记消息已读: marks every message of one kind as read (1 notices, 2 reviews, 3 likes) when its
 * list is opened. Nothing is shown either way.
 */
public class MessageStateTask extends BaseTask {

	private Handler handler;
	private int type;

	public MessageStateTask(Context context, int type, Handler handler) {
		super(context, false);
		this.type = type;
		this.handler = handler;
	}

	@Override
	protected void runInBackground() throws Exception {
		DataJson json = new DataJson(context);
		json.put("type", type);
		new MarkAllReadRequest(context, "SetMessageReadByType", json.toJson(), handler);
	}
}
