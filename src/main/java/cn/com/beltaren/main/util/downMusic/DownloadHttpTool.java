/*
 * Control runs from start through startDownload and finishDownload. start bumps generation and
 * hands off to StartDownloadTask; startDownload does the work on a background thread, and
 * finishDownload settles the final state on the main thread and calls the callback. pause and stop
 * only change the volatile state; each SegmentThread checks it after every buffer and returns,
 * with its progress already saved. The generation counter and staleResults stop a superseded run
 * from interfering with a newer one or reporting its outcome.
 */
package cn.com.beltaren.main.util.downMusic;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.model.AudioItem;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一首音频的多线程断点下载: 文件按字节区间分给 THREAD_COUNT 个线程写入 DOWNLOAD_DIR/文件名.tmp,
 * 各线程进度记在 DownLoadHelper (download_info) 中, 暂停后再次 start 从记录处继续;
 * 全部完成后改名为 DOWNLOAD_DIR/文件名. 进度以消息 0 (arg1 总大小, arg2 已完成) 发给 handler.
 */
public class DownloadHttpTool {

	/** 下载的音频保存目录 */
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()
			.getPath() + "/" + AppConfig.USER_DIR + "music";

	private static final int THREAD_COUNT = 3;
	private static final int BUFFER_SIZE = 10240;

	public enum DownloadState {
		Ready, Downloading, Pause, Stop, Compeleted, Failed
	}

	public interface DownloadCallback {
		void onDownloadComplete(AudioItem item, DownloadState state);
	}

	String TAG = "DownloadHttpTool";
	Context context;
	Handler handler;
	AudioItem audioItem;
	String url;
	/** 已下载的字节数 */
	int index = 0;
	private int fileSize = 0;
	private DownloadCallback callback;
	private volatile DownloadState state = DownloadState.Ready;
	/** 每次 start 加一, 旧任务的线程据此退出 */
	private volatile int generation = 0;
	/** 已被新任务取代的旧任务个数, 其结果不通知 */
	private final AtomicInteger staleResults = new AtomicInteger();
	private List<DownloadInfo> infos;
	/** 本次下载的记录库, 打不开时为 null */
	private DownLoadHelper helper;
	private boolean completed = false;

	public DownloadHttpTool(Context context, Handler handler, DownloadCallback callback) {
		this.context = context;
		this.handler = handler;
		this.callback = callback;
	}

	/**
	 * 开始或继续下载
	 */
	public void start(AudioItem item) {
		audioItem = item;
		url = item.getUrl();
		// Incremented before the new task runs, so threads of any earlier run see gen !=
		// generation and stop after their current buffer.
		generation++;
		state = DownloadState.Downloading;
		new StartDownloadTask(this).execute();
	}

	public void pause() {
		if (state == DownloadState.Downloading) {
			// Only a running download can become paused; pausing a tool that is Ready, stopped or
			// finished changes nothing.
			state = DownloadState.Pause;
		}
	}

	public void stop() {
		state = DownloadState.Stop;
	}

	/**
	 * 删除该地址的下载记录
	 */
	public void delete() {
		if (url == null) {
			return;
		}
		try {
			DownLoadHelper records = new DownLoadHelper(context);
			records.deleteByUrl(url);
			records.closeDatabase();
		} catch (Exception e) {
			Log.e(TAG, "删除下载记录失败 " + url, e);
		}
	}

	public boolean isDownloading() {
		return state == DownloadState.Downloading;
	}

	public boolean isPaused() {
		return state == DownloadState.Pause;
	}

	static String fileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 在后台线程执行: 读取或建立分段记录, 各段线程下载, 等待结束.
	 * @return 全部下载完成时 true
	 */
	boolean startDownload() {
		// Captured once; later checks compare against it to tell whether a newer start has
		// replaced this run.
		final int gen = generation;
		completed = false;
		try {
			// If the record database fails to open, only resuming is lost: loadInfos returns an
			// empty list and the save methods do nothing.
			helper = new DownLoadHelper(context);
		} catch (Exception e) {
			Log.e(TAG, "下载记录不可用", e);
			helper = null;
		}
		try {
			File dir = new File(DOWNLOAD_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File tmpFile = new File(DOWNLOAD_DIR + "/" + fileName(url) + ".tmp");
			infos = loadInfos();
			// Starts fresh when there are no records or the .tmp file is gone, because records
			// without the partial file cannot be resumed.
			if (infos.isEmpty() || !tmpFile.exists()) {
				fileSize = fetchFileLength();
				// A length of 0, or -1 when getContentLength does not know it, cannot be split
				// into ranges, so the run fails.
				if (fileSize <= 0) {
					return false;
				}
				RandomAccessFile accessFile = new RandomAccessFile(tmpFile, "rwd");
				// Pre-sizes the .tmp file so that every segment can seek to its own offset and
				// write in parallel.
				accessFile.setLength(fileSize);
				accessFile.close();
				infos = createInfos(fileSize);
				saveInfos(infos);
			} else {
				// Every record stores the total size, so reading it from the first one is enough.
				fileSize = infos.get(0).getFileSize();
			}
			// Recomputed from the saved records so progress resumes at the bytes already done:
			// segments with 100, 0 and 50 bytes done start at 150.
			index = 0;
			for (DownloadInfo info : infos) {
				index += info.getCompeleteSize();
			}
			sendProgress();

			List<SegmentThread> threads = new ArrayList<SegmentThread>();
			for (DownloadInfo info : infos) {
				// A segment already complete (start plus done past its end) gets no thread.
				if (info.getStartPos() + info.getCompeleteSize() <= info.getEndPos()) {
					SegmentThread t = new SegmentThread(info, tmpFile, gen);
					threads.add(t);
					t.start();
				}
			}
			boolean ok = true;
			for (SegmentThread t : threads) {
				// Waits for every thread even if one fails, so ok is the AND of all their results.
				t.join();
				ok &= t.ok;
			}
			// Any of these fails the run and leaves the .tmp file and its records for a later
			// resume: a pause or stop, a newer start, a segment error, or a short total.
			if (state != DownloadState.Downloading || gen != generation || !ok || index < fileSize) {
				return false;
			}
			File target = new File(DOWNLOAD_DIR + "/" + fileName(url));
			if (target.exists()) {
				target.delete();
			}
			if (!tmpFile.renameTo(target)) {
				return false;
			}
			deleteInfos();
			completed = true;
			return true;
		} catch (Exception e) {
			Log.e(TAG, "下载失败 " + url, e);
			return false;
		} finally {
			// A run replaced by a newer start counts itself stale here, whatever it returned, so
			// that one later finishDownload call is skipped.
			if (gen != generation) {
				staleResults.incrementAndGet();
			}
			closeHelper();
		}
	}

	/**
	 * 在主线程执行: 完成或失败时通知回调, 暂停与停止不通知 (由服务自己处理).
	 */
	void finishDownload() {
		// Consumes one stale count and reports nothing, so an old run's result neither changes the
		// state nor calls the callback.
		if (staleResults.get() > 0) {
			staleResults.decrementAndGet();
			return;
		}
		if (state == DownloadState.Pause || state == DownloadState.Stop) {
			return;
		}
		if (completed) {
			state = DownloadState.Compeleted;
		} else {
			state = DownloadState.Failed;
			// A failure also goes to the handler as message 4 carrying the item. A completion is
			// reported only through the callback.
			Message msg = handler.obtainMessage(4, audioItem);
			handler.sendMessage(msg);
		}
		if (callback != null) {
			callback.onDownloadComplete(audioItem, state);
		}
	}

	/**
	 * Synchronized because all segment threads add to index and send progress; without it,
	 * concurrent increments could be lost.
	 */
	private synchronized void addProgress(int len) {
		index += len;
		sendProgress();
	}

	private void sendProgress() {
		Message msg = handler.obtainMessage(0, fileSize, index, audioItem);
		handler.sendMessage(msg);
	}

	private int fetchFileLength() throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setConnectTimeout(5 * 1000);
		http.setRequestMethod("GET");
		int length = http.getContentLength();
		http.disconnect();
		return length;
	}

	private List<DownloadInfo> createInfos(int length) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// With fewer bytes than threads there is one segment. For length 10, range is 3 and the
		// segments are 0–2, 3–5 and 6–9; the last one absorbs the remainder.
		int count = length < THREAD_COUNT ? 1 : THREAD_COUNT;
		int range = length / count;
		for (int i = 0; i < count; i++) {
			int end = (i == count - 1) ? length - 1 : (i + 1) * range - 1;
			list.add(new DownloadInfo(i, i * range, end, 0, url, length));
		}
		return list;
	}

	/** 记录不可用时当作没有记录, 下载照常进行 (只是不能续传) */
	private List<DownloadInfo> loadInfos() {
		if (helper == null) {
			return new ArrayList<DownloadInfo>();
		}
		return helper.queryByUrl(url);
	}

	private void saveInfos(List<DownloadInfo> list) {
		if (helper == null) {
			return;
		}
		try {
			helper.deleteByUrl(url);
			helper.insertAll(list);
		} catch (Exception e) {
			Log.e(TAG, "保存下载记录失败", e);
		}
	}

	/**
	 * Synchronized because all segment threads write through the one shared helper.
	 */
	private synchronized void saveProgress(DownloadInfo info) {
		if (helper == null) {
			return;
		}
		try {
			helper.updateCompleteSize(info.getThreadId(), info.getCompeleteSize(), url);
		} catch (Exception e) {
			Log.e(TAG, "更新下载记录失败", e);
		}
	}

	private void deleteInfos() {
		if (helper == null) {
			return;
		}
		try {
			helper.deleteByUrl(url);
		} catch (Exception e) {
			Log.e(TAG, "删除下载记录失败", e);
		}
	}

	private synchronized void closeHelper() {
		if (helper != null) {
			try {
				helper.closeDatabase();
			} catch (Exception e) {
			}
			helper = null;
		}
	}

	/**
	 * 下载一个字节区间 [start + 已完成, end]
	 */
	private class SegmentThread extends Thread {
		private final DownloadInfo info;
		private final File file;
		private final int gen;
		boolean ok = false;

		SegmentThread(DownloadInfo info, File file, int gen) {
			this.info = info;
			this.file = file;
			this.gen = gen;
		}

		@Override
		public void run() {
			HttpURLConnection http = null;
			RandomAccessFile accessFile = null;
			try {
				// Resumes inside the segment: a segment starting at 3000 with 1000 bytes done asks
				// for byte 4000 onward.
				long from = info.getStartPos() + info.getCompeleteSize();
				long to = info.getEndPos();
				http = (HttpURLConnection) new URL(url).openConnection();
				http.setConnectTimeout(5 * 1000);
				http.setRequestMethod("GET");
				http.setRequestProperty("Range", "bytes=" + from + "-" + to);
				InputStream in = http.getInputStream();
				// 服务器不支持 Range 时返回整个文件, 跳过区间之前的字节
				if (http.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					long skip = from;
					while (skip > 0) {
						long n = in.skip(skip);
						if (n <= 0) {
							// If skipping makes no progress, the thread ends with ok still false,
							// which fails the run.
							return;
						}
						skip -= n;
					}
				}
				accessFile = new RandomAccessFile(file, "rwd");
				accessFile.seek(from);
				byte[] buffer = new byte[BUFFER_SIZE];
				// Caps every read at the segment's end, so a full-file response does not spill
				// over into the next segment's bytes.
				long remaining = to - from + 1;
				int len;
				while (remaining > 0 && (len = in.read(buffer, 0,
						(int) Math.min(buffer.length, remaining))) != -1) {
					accessFile.write(buffer, 0, len);
					remaining -= len;
					// The completed size is saved after every buffer write, so a later start
					// resumes from the last written buffer.
					info.setCompeleteSize(info.getCompeleteSize() + len);
					saveProgress(info);
					addProgress(len);
					// Checked only after the write is recorded, so stopping never leaves written
					// bytes unaccounted for.
					if (state != DownloadState.Downloading || gen != generation) {
						return;
					}
				}
				// Only a segment read to its last byte counts as success; an early end of stream
				// leaves ok false.
				ok = remaining == 0;
			} catch (Exception e) {
				Log.e(TAG, "分段下载失败 " + url, e);
			} finally {
				try {
					if (accessFile != null) {
						accessFile.close();
					}
				} catch (Exception e) {
				}
				if (http != null) {
					http.disconnect();
				}
			}
		}
	}
}
