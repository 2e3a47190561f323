/*
 * Starts a new thread for the given runnable and returns it already running.
 */
package cn.com.beltaren.util.thread;

public class BackgroundExecutor {
	public static Thread startThread(Runnable runnable) {
		Thread thread = new Thread(runnable);

		synchronized (thread) {
			thread.start();
			return thread;
		}
	}
}
