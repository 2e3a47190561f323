/*
 * A loop run on its own thread that sleeps intervalSeconds at a time until stop clears the
 * volatile flag.
 */
package cn.com.beltaren.util.thread;

import java.util.concurrent.ThreadPoolExecutor;

public class PollingTask implements Runnable {
	private volatile boolean running = true;
	private ThreadPoolExecutor executor;
	private int intervalSeconds;
	
	public PollingTask(ThreadPoolExecutor executor,int intervalSeconds)
	{
		this.executor=executor;
		this.intervalSeconds=intervalSeconds;
	}
	public void stop()
	{
		this.running=false;
	}
	public void run() {
		while(running)
		{
			try {
				// stop takes effect only when the current sleep ends; an interrupt just ends the
				// sleep early.
				Thread.sleep(intervalSeconds*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
