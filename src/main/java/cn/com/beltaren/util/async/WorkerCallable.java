/*
 * The Callable run by a task's future: it marks the task started, lowers the thread to background
 * priority, runs doInBackground and posts the result to the handler before returning it.
 */
package cn.com.beltaren.util.async;

import android.os.Process;

class WorkerCallable extends AsyncTaskType.WorkerTask {
	final AsyncTaskType owner;

	WorkerCallable(AsyncTaskType asyncTask) {
		this.owner = asyncTask;
	}

	public Object call() throws Exception {
		owner.started.set(true);

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		Object result = owner.doInBackground(this.params);

		return (owner.postResult(result));
	}
}
