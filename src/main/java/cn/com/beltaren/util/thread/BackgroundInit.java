/*
 * Builds a static thread pool and starts a PollingTask beside it; execute submits BaseTask objects
 * to the pool and shutdown stops both. start2 must run before execute, which otherwise finds no
 * pool.
 */
package cn.com.beltaren.util.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundInit{
	private static ThreadPoolExecutor executor = null;
	private static PollingTask pollingTask = null;

	private static int corePoolSize = 2;
	private static int maxPoolSize = 10;
	private static long keepAliveSeconds = 10;// 存活的时间

	public static void start2() throws InterruptedException {
		final LoggingRejectionHandler rejected = new LoggingRejectionHandler();
		final ThreadFactory factory = Executors.defaultThreadFactory();
		// With 2 core threads, a queue of 6 and at most 10 threads, if none finish, tasks 1–2 get
		// core threads, 3–8 wait in the queue, 9–16 get new threads and the 17th goes to
		// LoggingRejectionHandler.
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
				keepAliveSeconds, TimeUnit.SECONDS, new ArrayBlockingQueue(6), factory,
				rejected);
		pollingTask = new PollingTask(executor, 3);
		new Thread(pollingTask).start();// 启动调度
	}

	public void setCorePoolSize(int corePoolSize) {
		BackgroundInit.corePoolSize = corePoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		BackgroundInit.maxPoolSize = maxPoolSize;
	}

	public void setKeepAliveSeconds(long keepAliveSeconds) {
		BackgroundInit.keepAliveSeconds = keepAliveSeconds;
	}
	
	public void execute(BaseTask request)
	{
		executor.execute(request);
	}
	public void shutdown()
	{
		if(executor!=null)
		{
			executor.shutdown();
			executor=null;
		}
		
		if(pollingTask!=null)
		{
			pollingTask.stop();
			pollingTask=null;
		}
		
	}
}
