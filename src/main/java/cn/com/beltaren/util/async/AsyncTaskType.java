/*
 * Runs a subclass's doInBackground on a worker thread and hands progress and the final result back
 * through one static Handler. executeOnExecutor moves a PENDING task to RUNNING, calls
 * onPreExecute on the calling thread, stores the params in the worker and gives the future to an
 * executor. The worker posts its result as a message, and ResultHandler then calls finish, which
 * chooses onPostExecute or onCancelled and marks the task FINISHED. SerialExecutor queues wrapped
 * runnables so that each one, when it ends, starts the next on the shared pool.
 */
package cn.com.beltaren.util.async;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTaskType<Params, Progress, Result> {
	private static final String TAG = "AsyncTask";

	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * Pool sizes follow the processor count: with 4 processors the pool keeps 5 core threads and
	 * may grow to 41.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 10 + 1;
	private static final int KEEP_ALIVE = 1;
	public static ExecutorService cachedExecutor = Executors
			.newCachedThreadPool();
	public static ExecutorService singleExecutor = Executors
			.newSingleThreadExecutor();
	public static ExecutorService networkExecutor = Executors
			.newCachedThreadPool();
	private static final ThreadFactory sThreadFactory = new TaskThreadFactory();

	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(
			128);

	/**
	 * Threads beyond the core size are created only once the 128-slot queue is full; when both the
	 * queue and the maximum are used up, the pool's default rejection throws
	 * RejectedExecutionException.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sWorkQueue, sThreadFactory);
	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	/**
	 * Names callers use. Loads run side by side on the pool; user actions (send, submit, update)
	 * run one at a time in order.
	 */
	public static final Executor DEFAULT_EXECUTOR = SERIAL_EXECUTOR;
	public static final Executor LOAD_EXECUTOR = THREAD_POOL_EXECUTOR;
	public static final Executor BACKGROUND_EXECUTOR = THREAD_POOL_EXECUTOR;
	public static final Executor LOAD = THREAD_POOL_EXECUTOR;
	public static final Executor PRIMARY = THREAD_POOL_EXECUTOR;
	public static final Executor SECONDARY = THREAD_POOL_EXECUTOR;
	public static final Executor executor = THREAD_POOL_EXECUTOR;
	public static final Executor ACTION_EXECUTOR = SERIAL_EXECUTOR;
	public static final Executor SEND_EXECUTOR = SERIAL_EXECUTOR;
	public static final Executor UPDATE_EXECUTOR = SERIAL_EXECUTOR;
	public static final Executor SUBMIT = SERIAL_EXECUTOR;

	private static final int MESSAGE_RESULT = 1;
	private static final int MESSAGE_PROGRESS = 2;

	/**
	 * Created during class initialisation, so it is bound to the Looper of whichever thread first
	 * uses this class, and that thread must have a Looper.
	 */
	private static final ResultHandler handler = new ResultHandler();

	private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;

	private volatile Status status = Status.PENDING;

	private final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * Set by the worker when call() begins; lets finishIfNotCancelled tell whether the worker has
	 * already posted a result.
	 */
	final AtomicBoolean started = new AtomicBoolean();

	private final WorkerTask<Params, Result> worker = new WorkerCallable(this);

	private final FutureTask<Result> future = new ResultFutureTask(this,
			worker);

	/**
	 * Calling this first from the main thread makes the class initialise there, so results and
	 * progress are delivered on that thread.
	 */
	public static void prepareHandler() {
		handler.getLooper();
	}

	public static void setDefaultExecutor(Executor exec) {
		defaultExecutor = exec;
	}

	/**
	 * Posts the result only when the worker never started; once call() has run it has posted the
	 * result itself, so this keeps it from being delivered twice.
	 */
	void finishIfNotCancelled(Result result) {
		if (!started.get()) {
			postResult(result);
		}
	}

	/**
	 * Wraps the single result in a one-element array, which ResultHandler reads back as data[0];
	 * progress messages pass their whole array instead.
	 */
	Result postResult(Result result) {
		handler.obtainMessage(MESSAGE_RESULT,
				new AsyncResult<Result>(this, result)).sendToTarget();
		return result;
	}

	public final Status getStatus() {
		return status;
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * Subclasses that override this without calling super skip onCancelComplete.
	 */
	protected void onCancelled(Result result) {
		onCancelComplete();
	}

	protected void onCancelComplete() {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * The flag is set before cancelling the future, so isCancelled reports true even when the
	 * future had already finished and cancel returns false.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	public final Result getWithTimeout(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException,
			TimeoutException {
		return future.get(timeout, unit);
	}

	public final AsyncTaskType<Params, Progress, Result> execute2(
			Params... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	public final AsyncTaskType<Params, Progress, Result> executeOnExecutor(
			Executor exec, Params... params) {
		// A task object runs at most once: RUNNING and FINISHED both throw, and only PENDING goes
		// on.
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}

		status = Status.RUNNING;

		onPreExecute();

		// Params must be in place before the future is handed over, since the worker reads them as
		// soon as a pool thread picks it up.
		worker.params = params;
		exec.execute(future);

		return this;
	}

	public static void executeRunnable(Runnable runnable) {
		defaultExecutor.execute(runnable);
	}

	/**
	 * Progress is dropped once cancel has been called; otherwise it reaches onProgressUpdate on
	 * the handler's thread.
	 */
	protected final void publishProgress(Progress... values) {
		if (!isCancelled()) {
			handler.obtainMessage(MESSAGE_PROGRESS,
					new AsyncResult<Progress>(this, values)).sendToTarget();
		}
	}

	private void finish(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}

	static class SerialExecutor implements Executor {
		final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		/**
		 * The runnable now on the pool, or null when nothing is running and the next execute must
		 * start the chain.
		 */
		Runnable active;

		public synchronized void execute(final Runnable r) {
			tasks.offer(new SerialRunnable(this, r));
			if (active == null) {
				scheduleNext();
			}
		}

		/**
		 * Called from execute when idle and from SerialRunnable after each task ends, so at most
		 * one queued runnable is on the pool at a time.
		 */
		protected synchronized void scheduleNext() {
			if ((active = tasks.poll()) != null) {
				THREAD_POOL_EXECUTOR.execute(active);
			}
		}
	}

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private static class ResultHandler extends Handler {
		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			AsyncResult result = (AsyncResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_RESULT:

				result.task.finish(result.data[0]);
				break;
			case MESSAGE_PROGRESS:
				result.task.onProgressUpdate(result.data);
				break;
			}
		}
	}

	abstract static class WorkerTask<Params, Result>
			implements
				Callable<Result> {
		Params[] params;
	}

	private static class AsyncResult<Data> {
		final AsyncTaskType task;
		final Data[] data;

		AsyncResult(AsyncTaskType task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}
}
