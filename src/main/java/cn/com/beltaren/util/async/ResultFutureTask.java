/*
 * Links a FutureTask to the AsyncTaskType that owns it. When the future completes, its result is
 * handed to the owner through finishIfNotCancelled. Cancellation hands over null, and an exception
 * thrown by the worker is rethrown wrapped in a RuntimeException.
 */
package cn.com.beltaren.util.async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class ResultFutureTask extends FutureTask {
	final AsyncTaskType owner;

	ResultFutureTask(AsyncTaskType asyncTask, Callable callable) {
		super(callable);
		this.owner = asyncTask;
	}

	/**
	 * Runs when the future completes. A task cancelled before its worker started still gets its
	 * result delivered (null), so onCancelled runs; a worker that threw is rethrown.
	 */
	@Override
	protected void done() {
		try {
			// done runs after completion, so get does not block here.
			owner.finishIfNotCancelled(get());
		} catch (InterruptedException e) {
			Log.w("AsyncTask", e);
		} catch (ExecutionException e) {
			// The worker's own exception is passed as the cause, so the stack trace shows where
			// doInBackground failed.
			throw new RuntimeException("An error occurred while executing doInBackground()",
					e.getCause());
		} catch (CancellationException e) {
			owner.finishIfNotCancelled(null);
		}
	}
}
