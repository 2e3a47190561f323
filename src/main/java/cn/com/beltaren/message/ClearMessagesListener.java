/*
 * Handles a dialog button press. It starts a ShieldLetterTask for the activity's userId on
 * AsyncTaskType.singleExecutor, then closes the dialog.
 */
package cn.com.beltaren.message;

import android.content.Context;
import android.content.DialogInterface;

import cn.com.beltaren.message.task.ShieldLetterTask;
import cn.com.beltaren.util.async.AsyncTaskType;

class ClearMessagesListener implements DialogInterface.OnClickListener {

	final PrivateLetterActivity activity;
	private final Context context;

	ClearMessagesListener(PrivateLetterActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(final DialogInterface arg0, int arg1) {
		new ShieldLetterTask(context,
				activity.userId,
				null).executeOnExecutor(AsyncTaskType.singleExecutor, new Void[0]);
		// The dialog closes as soon as the task is queued; it does not wait for the task to
		// finish.
		arg0.dismiss();
	}
}
