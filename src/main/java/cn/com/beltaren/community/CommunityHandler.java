/*
 * Drives the community screen from numbered messages: 0 loads data and starts LoadForumsTask on
 * the shared executor, 1 hides the loading views and sets DeviceUtil.loadFinished, and 20151120
 * clears that flag and loads threads for one condition.
 */
package cn.com.beltaren.community;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.beltaren.community.task.LoadForumsTask;
import cn.com.beltaren.util.DeviceUtil;
import cn.com.beltaren.util.async.AsyncTaskType;

class CommunityHandler extends Handler {
	final CommunityActivity activity;

	CommunityHandler(CommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadData();
			LoadForumsTask loadForumsTask = new LoadForumsTask(activity.context,
					activity.messageButton, activity.handler);
			loadForumsTask.executeOn(AsyncTaskType.executor, new Void[0]);
			break;
		case 1:
			activity.loadingProgressBar.setVisibility(View.GONE);
			activity.allShowView.setVisibility(View.GONE);
			DeviceUtil.loadFinished = true;
			break;
		case 20151120:
			// msg.obj must be an Integer index into conditionIds; any other object fails the cast.
			int index = (Integer) msg.obj;
			DeviceUtil.loadFinished = false;
			activity.loadThreads(activity.conditionIds[index]);
			break;
		}
	}
}
