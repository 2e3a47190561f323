/*
 * Dialog confirm button that dismisses the dialog and then starts exactly one network task on
 * AsyncTaskType.executor.
 */
package cn.com.beltaren.community;

import android.content.DialogInterface;

import cn.com.beltaren.community.task.AddReviewTask;
import cn.com.beltaren.community.task.AddSubReviewTask;
import cn.com.beltaren.util.async.AsyncTaskType;

class ReplySubmitListener implements DialogInterface.OnClickListener {
	final CommentsReplyActivity activity;

	ReplySubmitListener(CommentsReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// isOwner selects AddSubReviewTask with the comment; otherwise AddReviewTask runs with
		// null as its second argument. Both tasks get the activity handler for their results.
		if (activity.isOwner) {
			new AddSubReviewTask(activity.context, activity.comment,
					activity.handler).executeOn(AsyncTaskType.executor, new Void[0]);
		} else {
			new AddReviewTask(activity.context, null,
					activity.comment, activity.handler).executeOn(AsyncTaskType.executor, new Void[0]);
		}
	}
}
