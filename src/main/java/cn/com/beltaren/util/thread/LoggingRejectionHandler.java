/*
 * Handles tasks a ThreadPoolExecutor refuses by logging them and running them at once on the
 * thread that submitted them.
 */
package cn.com.beltaren.util.thread;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class LoggingRejectionHandler implements RejectedExecutionHandler {
	
	/**
	 *  当任务不可执行拒绝时时被调用，报错并重新执行
	 */
	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
		Log.d("test", runnable.toString() + "任务队列已满：："+" 被拒绝加入队列：：");
		runnable.run();
	}
	

}
