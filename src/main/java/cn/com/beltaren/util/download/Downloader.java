/*
 * Runs a resumable multi-threaded HTTP download. createLoadInfo must be called first: it either
 * splits the length into new ranges or reloads the saved ones, and returns totals for progress
 * display. startDownload then starts one DownloadThread per range. All threads share the static
 * state flag, which pause sets to stop every loop. Each thread reports a written chunk to the
 * Handler with what = 1, and a stop with what = 2.
 */
package cn.com.beltaren.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.main.util.downMusic.DownLoadHelper;
import cn.com.beltaren.main.util.downMusic.DownloadInfo;
import cn.com.beltaren.util.data.LoadInfo;
import cn.com.beltaren.util.async.NetworkUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits one URL into threadCount byte ranges written in place into a single file, with per-thread
 * progress kept through DownLoadHelper so a later run can resume.
 */
public class Downloader {
	private String url;
	private String filePath;
	private int threadCount;
	/**
	 * Set by initFileLength from the response's Content-Length: -1 when the server sends no
	 * length, and left at 0 if the request fails before that point.
	 */
	private int fileLength;
	private Handler handler;
	private Context context;
	/**
	 * Filled only by createLoadInfo; startDownload does nothing while this is null.
	 */
	private List<DownloadInfo> downloadInfos;
	private DownLoadHelper downloadDao;
	/**
	 * Upper bound for one read; each chunk read also costs one progress write and one Handler
	 * message.
	 */
	private static final int BUFFER_SIZE = 10240;
	public static final int STATE_IDLE = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	/**
	 * Static, so one flag is shared by every Downloader and every DownloadThread.
	 */
	public static int state = STATE_IDLE;

	public Downloader(String url, String filePath, int threadCount,
			Context context, Handler handler) {
		this.url = url;
		this.filePath = filePath;
		this.threadCount = threadCount;
		this.handler = handler;
		this.context = context;
		this.downloadDao = new DownLoadHelper(context);
	}

	public boolean isDownloading() {
		return state == STATE_DOWNLOADING;
	}

	/**
	 * On a first run the result is the full length with 0 done. Otherwise it is the sum of the
	 * stored range sizes and the sum of their completed bytes.
	 */
	public LoadInfo createLoadInfo() {
		int size = 0;
		if (isRecorded(url)) {
			Log.v("TAG", "isFirst");
			// 是第一次下载的
			initFileLength();
			// Without a length from the server there are no ranges to store.
			if (fileLength <= 0) {
				return null;
			}

			// Integer division, so threadCount must be at least 1. For example, fileLength 1000
			// and threadCount 3 give range 333, which yields ranges 0-332 and 333-665.
			int range = fileLength / threadCount;
			downloadInfos = new ArrayList<DownloadInfo>();
			for (int i = 0; i < threadCount - 1; i++) {
				DownloadInfo info = new DownloadInfo(i, i * range, (i + 1)
						* range - 1, 0, url, fileLength);
				downloadInfos.add(info);
			}
			// The last range runs to fileLength - 1 and absorbs the remainder; in the example it
			// is 666-999.
			DownloadInfo info = new DownloadInfo(
					threadCount - 1, (threadCount - 1) * range, fileLength - 1,
					0, url, fileLength);
			downloadInfos.add(info);

			// The ranges are stored with zero completed bytes before any thread starts, so the
			// next createLoadInfo call takes the resume branch.
			downloadDao.insertAll(
					downloadInfos);

			System.out.println("正在 创建一个LoadInfo对象记载下载器的具体信息..........");

			return new LoadInfo(fileLength, 0, url);
		} else {
			// On resume the local file is sized again, but the returned totals come from the
			// stored ranges, not from this length.
			initFileLength();
			System.out
					.println(" 得到数据库中已有的urlstr的下载器的具体信息..........");
			downloadInfos = downloadDao.queryByUrl(url);
			Log.v("TAG", "not isFirst size=" + downloadInfos.size());
			int fileSize = 0;

			for (DownloadInfo info : downloadInfos) {
				size += info.getCompeleteSize();
				// Ranges are inclusive, so each one spans end - start + 1 bytes; for example,
				// 0-332 counts 333.
				fileSize += (info.getEndPos() - info
						.getStartPos() + 1);
			}

			return new LoadInfo(fileSize, size, url);
		}
	}

	/**
	 * 初始化文件长度
	 */
	private void initFileLength() {
		// Sizing the local file in advance lets each thread seek to its own offset and write in
		// place.
		try {

			System.out.println("初始化..........");

			URL url = new URL(this.url);
			HttpURLConnection htpp = (HttpURLConnection) url.openConnection();
			htpp.setConnectTimeout(5 * 1000);
			htpp.setRequestMethod("GET");
			// Returns -1 when the server sends no length; createLoadInfo then stores no ranges.
			fileLength = htpp.getContentLength();
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// In "rwd" mode, changes to file content are written synchronously to storage.
			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			accessFile.setLength(fileLength);
			accessFile.close();
			htpp.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// true when the url is downloaded for the first time
	private boolean isRecorded(String urlstr) {
		return downloadDao.queryByUrl(urlstr).isEmpty();
	}

	/**
	 * 开始下载
	 */
	public void startDownload() {
		if (downloadInfos != null) {
			// Because state is static, this also returns while any other Downloader is
			// downloading. PAUSED and IDLE both allow a restart.
			if (state == STATE_DOWNLOADING) {
				return;
			}
			state = STATE_DOWNLOADING;
			for (DownloadInfo info : downloadInfos) {
				// Each thread starts from its saved completed size, so a restart resumes instead
				// of re-fetching.
				new DownloadThread(info.getThreadId(), info.getStartPos(), info.getEndPos(),
						info.getCompeleteSize(), info.getUrl()).start();
			}
		}
	}

	public void deleteRecord(String url) {

		downloadDao.deleteByUrl(url);
	}

	/**
	 * Only sets the flag; each thread sees it after its current chunk and exits, keeping its saved
	 * progress.
	 */
	public void pause() {
		state = STATE_PAUSED;
	}

	public void reset() {
		state = STATE_IDLE;
	}

	/**
	 * 下载线程
	 */
	public class DownloadThread extends Thread {
		private int threadId;
		private int startOffset;
		private int endOffset;
		/**
		 * Bytes of this range already written. It starts from the stored value and is saved again
		 * after every chunk.
		 */
		private int downloadedBytes;
		private String url;

		public DownloadThread(int threadId, int startOffset, int endOffset,
				int downloadedBytes, String url) {
			this.threadId = threadId;
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.downloadedBytes = downloadedBytes;
			this.url = url;
		}

		@Override
		public void run() {
			HttpURLConnection http = null;
			RandomAccessFile accessFile = null;
			InputStream inputStream = null;
			try {
				URL url = new URL(this.url);

				System.out.println("MyThread::urlstr=" + this.url);
				http = (HttpURLConnection) url
						.openConnection();
				http.setConnectTimeout(5 * 1000);
				http.setRequestMethod("GET");
				// Only the unfinished part is requested: range 333-665 with 100 bytes done asks
				// for bytes=433-665.
				http.setRequestProperty("Range",
						"bytes=" + (startOffset + downloadedBytes) + "-"
								+ endOffset);

				accessFile = new RandomAccessFile(filePath,
						"rws");
				// The file position matches the first requested byte, so data lands in its own
				// slot in the file.
				accessFile.seek(startOffset + downloadedBytes);

				inputStream = http.getInputStream();
				// A server that ignores Range sends the whole file: skip to this thread's offset.
				if (http.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					long toSkip = startOffset + downloadedBytes;
					long skipped;
					// skip may move fewer bytes than asked, so it loops; a return of 0 stops the
					// loop early.
					while (toSkip > 0 && (skipped = inputStream.skip(toSkip)) > 0) {
						toSkip -= skipped;
					}
				}
				byte[] buffer = new byte[BUFFER_SIZE];
				int len = -1;
				// Each read is capped at the bytes left in this range, so a whole-file response
				// cannot spill into the next range. With range 333-665 and 300 done, the cap is
				// 33. At 0 the read returns 0 and the loop ends.
				while ((len = inputStream.read(buffer, 0, Math.min(BUFFER_SIZE,
						endOffset - startOffset - downloadedBytes + 1))) > 0) {
					Message msg = Message.obtain();
					// Offline, the chunk just read is not written and downloadedBytes does not
					// move; a what = 2 message is sent and the download pauses, so a later
					// startDownload resumes from the saved progress.
					if (!NetworkUtil.isConnected(context)) {
						state = STATE_PAUSED;
						msg.what = 2;
						msg.obj = this.url;
						msg.arg1 = len;
						System.out.println("Downloader      没联网");
						handler.sendMessage(msg);
					} else {
						accessFile.write(buffer, 0, len);
						this.downloadedBytes += len;
						// Progress is stored right after each write, so the saved size matches the
						// bytes actually in the file.
						downloadDao.updateCompleteSize(threadId,
								this.downloadedBytes, this.url);
						msg.what = 1;
						msg.obj = this.url;
						msg.arg1 = len;
						// This message carries the chunk length in arg1 and this thread's running
						// total under "size".
						msg.getData().putInt("size", this.downloadedBytes);

						handler.sendMessage(msg);
					}
					// Checked after every chunk, so a pause set by pause() or by any other thread
					// stops this one as well.
					if (state == STATE_PAUSED) {
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed thread is reported like a lost connection and pauses the download.
				state = STATE_PAUSED;
				// obtainMessage sets only what and obj here, so arg1 is 0, unlike the offline
				// message, which carries the chunk length.
				handler.sendMessage(handler.obtainMessage(2, this.url));
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					if (accessFile != null) {
						accessFile.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Disconnecting comes after the stream and the file are closed, and runs even if
				// closing them failed.
				if (http != null) {
					http.disconnect();
				}
			}
		}
	}
}
