/*
 * Positive-button handler for HomepageAdapter's admin confirm dialogs. It holds one post and one
 * action type, and on click starts the matching admin task for that post.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.community.task.AdminManageTask;
import cn.com.beltaren.util.async.AsyncTaskType;

class ConfirmActionListener implements DialogInterface.OnClickListener {
	final HomepageAdapter owner;
	private final Context context;
	private final PostEntity entity;
	private final String actionType;
	
	ConfirmActionListener(HomepageAdapter owner, Context context, PostEntity entity, String actionType) {
		this.owner = owner;
		this.context = context;
		this.entity = entity;
		this.actionType = actionType;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The adapter's handler goes to the task so its result can come back to the list; the task
		// runs on AsyncTaskType.singleExecutor.
		new AdminManageTask(context, entity, actionType, owner.handler).executeOnExecutor(
				AsyncTaskType.singleExecutor);
		dialog.dismiss();
	}
	
}
