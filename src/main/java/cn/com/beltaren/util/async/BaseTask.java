/*
 * Runs a task's work on a worker thread and its result step on the main thread, with an optional
 * progress dialog in between. The order is onPreExecute (dialog), doInBackground (runTask, which
 * by default calls runInBackground), then onPostExecute (dismiss, then onTaskDone, which by
 * default calls onPostResult). Cancellation only dismisses the dialog. Exceptions from the work
 * are printed and swallowed, so the result step runs even after a failure.
 */
package cn.com.beltaren.util.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * A task of the community and message screens: the work runs on an executor, the result step on
 * the main thread. Subclasses use either hook pair, runTask/onTaskDone or
 * runInBackground/onPostResult. With showProgress set, a progress dialog with the given text is
 * shown while the task runs (only when the context is an Activity).
 */
public abstract class BaseTask extends AsyncTaskType<Void, Void, Void> {

	protected Context context;
	private final boolean showProgress;
	private final String progressText;
	/**
	 * Non-null only while the dialog is showing; cleared whenever it is dismissed.
	 */
	private ProgressDialog progressDialog;

	public BaseTask(Context context, boolean showProgress) {
		this(context, showProgress, null);
	}

	public BaseTask(Context context, boolean showProgress, String progressText) {
		this.context = context;
		this.showProgress = showProgress;
		this.progressText = progressText;
	}

	/**
	 * A subclass that overrides runTask replaces this call, so its runInBackground is not reached
	 * unless it calls super.
	 */
	protected void runTask() throws Exception {
		runInBackground();
	}

	protected void runInBackground() throws Exception {
	}

	/**
	 * The same rule as runTask: overriding onTaskDone bypasses onPostResult.
	 */
	protected void onTaskDone() {
		onPostResult();
	}

	protected void onPostResult() {
	}

	@Override
	protected void onPreExecute() {
		// Shown only for an Activity context, since a dialog needs an activity window. With an
		// Application context the task runs without a dialog.
		if (showProgress && context instanceof Activity) {
			progressDialog = ProgressDialog.show(context, null, progressText);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Any exception from the work is caught here, and onTaskDone still runs afterward.
		// Subclasses therefore have to record failure in their own fields if the result step must
		// know about it.
		try {
			runTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The dialog is dismissed before the result step, so onTaskDone can show its own UI over a
		// clear screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		onTaskDone();
	}

	@Override
	protected void onCancelComplete() {
		// The cancellation path only dismisses the dialog; onTaskDone is not called from here.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** Sends what/obj to the handler; a null handler is skipped. */
	protected void sendResult(Handler handler, int what, Object obj) {
		// obtainMessage fills what and obj, and sendToTarget queues the message on the handler's
		// thread.
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	protected void sendMessage(Handler handler, int what, Object obj) {
		sendResult(handler, what, obj);
	}

	/** Other names callers use for executeOnExecutor. */
	public final AsyncTaskType<Void, Void, Void> executeOn(Executor exec, Void... params) {
		return executeOnExecutor(exec, params);
	}

	public final AsyncTaskType<Void, Void, Void> executeTask(Executor exec, Void... params) {
		return executeOnExecutor(exec, params);
	}

	public final AsyncTaskType<Void, Void, Void> execute(Executor exec, Void... params) {
		return executeOnExecutor(exec, params);
	}

	/**
	 * The no-argument execute uses AsyncTaskType's execute2.
	 */
	public final AsyncTaskType<Void, Void, Void> execute() {
		return execute2();
	}
}
