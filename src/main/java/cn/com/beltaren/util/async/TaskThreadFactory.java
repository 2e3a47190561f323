/*
 * Names pool threads AsyncTask #1, AsyncTask #2 and so on, using an atomic counter so threads
 * created concurrently get distinct numbers.
 */
package cn.com.beltaren.util.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadId = new AtomicInteger(1);
 
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + mThreadId.getAndIncrement());
    }
}
