/*
 * Wraps a task for SerialExecutor so that scheduleNext runs in finally, starting the next queued
 * task even when this one throws.
 */
package cn.com.beltaren.util.async;

class SerialRunnable implements Runnable {

	private final Runnable mRunnable;

	final AsyncTaskType.SerialExecutor serialExecutor;

	SerialRunnable(AsyncTaskType.SerialExecutor serialExecutor, final Runnable r) {
		this.serialExecutor = serialExecutor;
		mRunnable = r;
	}

	public void run() {
		try {
			mRunnable.run();
		} finally {
			serialExecutor.scheduleNext();
		}
	}
}
