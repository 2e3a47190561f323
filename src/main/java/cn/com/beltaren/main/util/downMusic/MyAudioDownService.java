/*
 * Runs a music download queue inside a bound service. Each AudioItem gets one reusable
 * DownloadHttpTool, keyed by its id, and at most maxCount tools are counted as running. addToQueue
 * skips duplicates and registers the item in AppMusicState. It then either starts the item through
 * download or posts it to the handler. pauseDownload toggles a tool and hands the slot to the next
 * queued item. deleteDownloads and clearAll stop tools, clear AppMusicState entries and remove
 * .tmp files. The queue, the tool map and currentCount are shared by all these methods and must
 * stay consistent.
 */
package cn.com.beltaren.main.util.downMusic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.dao.MedixMusicDao;
import cn.com.beltaren.util.dao.ifcImpl.MedixMusicIfcImpl;
import cn.com.beltaren.util.dialog.DialogUtil;
import cn.com.beltaren.util.model.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAudioDownService extends Service {

	String TAG = "MyAudioDownService";
	Context context = null;
	List<AudioItem> downloadQueue = new ArrayList<AudioItem>();// 下载队列
	/**
	 * Tools survive a pause so that download can resume them; they are removed only by
	 * deleteTempFile, removeFromQueue and clearAll.
	 */
	private Map<Integer, DownloadHttpTool> downloadTools = new HashMap<Integer, DownloadHttpTool>();
	MedixMusicDao musicDao ;
	
	private int pendingIndex = -1;// 等待下载的任务
	private static MyAudioDownService instance = null;
	private final int maxCount = 1;// 最大同时下载任务缺省1个
	/**
	 * Raised by download when a tool starts and lowered by pauseDownload. clearAll resets it to 0,
	 * and so does deleteDownloads when it deletes a running tool.
	 */
	int  currentCount = 0;

	private final String freeState = "free";// 任务的状态
	/**
	 * 用于更新下载状态
	 */
	Handler handler = new DownloadHandler(this);
	// 下载工具
	private DownloadHttpTool currentTool = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return new LocalBinder();

	}

	/**
	 * Lets a bound client reach this running service directly to call addDownload, pauseDownload
	 * and the delete methods.
	 */
	public class LocalBinder extends Binder {
		public MyAudioDownService getService() {
			return MyAudioDownService.this;
		}

	}

	@Override
	public void onCreate() {
		// download and setQueueProgress use musicDao, so onCreate must run before any item is
		// queued.
		context = this;
		musicDao = new MedixMusicIfcImpl(context);
		Log.e(TAG, "服务创建   。。。。。。");
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	/**
	 * Handed to every tool that download creates.
	 */
	DownloadHttpTool.DownloadCallback callback = new ServiceDownloadCallback(this);

	public void addDownload(AudioItem downInfo, int mode) {
		addToQueue(downInfo, mode);
	}

	/**
	 * 加入下载任务队列 若该任务已存在,toast 提示
	 * @param downInfo
	 * @param mode
	 */
	public void addToQueue(AudioItem downInfo, int mode) {
		boolean isExist = false;// 默认队列中不存在
		int size = downloadQueue.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				System.out.println(downloadQueue.get(i).getId());
				// Duplicates are found by getId. For example, with ids 7 and 9 queued, adding 9
				// returns early and leaves AppMusicState and the counters unchanged.
				if (downloadQueue.get(i).getId() == downInfo.getId()) {
					isExist = true;
					break;
				}
			}
			if (isExist) {
				Log.e(TAG, "该歌曲已经在下载队列中...");
				// Only mode 0 shows the toast; other modes skip silently.
				if (mode == 0) {
					DialogUtil.showToast(context, "[ " + downInfo.getName() + " ]已经在下载队列中...");

				}
				return;
			} else {
				Log.e(TAG, "该歌曲  不存在..加入.");
				downloadQueue.add(downInfo);

			}
		} else {
			Log.e(TAG, "size 0  不存在..加入.");
			downloadQueue.add(downInfo);

		}
		AppMusicState.downloadItems.put(downInfo.getId(), downInfo);
		Log.e(TAG, "currentCount " + currentCount + "   MAX_COUNT " + maxCount);
		System.out.println(" 下载准备    currentCount    " + currentCount);
		// With maxCount 1, a second item added while one is running is posted to the handler as
		// message 3 instead of starting.
		if (currentCount < maxCount) {
			Log.e(TAG, "开始下载  " + downInfo.getUrl());

			download(downInfo);
		} else {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = downInfo;
			handler.sendMessage(msg);
			Log.e(TAG, "等待下载____ " + downInfo.getUrl());
		}

	}

	/**
	 * 修改下载歌曲状态
	 * @param i
	 * @param j
	 */
	void setQueueProgress(int i, int j) {
		for (int i1 = 0; i1 < downloadQueue.size(); i1++) {
			if (downloadQueue.get(i1).getId() == i) {
				downloadQueue.get(i1).setState(j);
				// Only the first item with this id is changed. The DAO always gets 10 here,
				// whatever j is.
				musicDao.updateStatus(downloadQueue.get(i1).getAudioId(), 10);

				break;
			}
		}
	}

	void setGlobalProgress(int i, int j) {
		for (int i1 = 0; i1 < AppMusicState.musicList.size(); i1++) {
			if (AppMusicState.musicList.get(i1).getId() == i) {
				AppMusicState.musicList.get(i1).setState(j);
				break;
			}
		}
	}

	final synchronized void download(AudioItem downInfo) {
		// 启动下载
		String url = downInfo.getUrl();
		currentTool = downloadTools.get(downInfo.getId());
		if (currentTool == null) {
			System.out.println(" 下载开始    downloadHttpTool 是空的    ");
			currentTool = new DownloadHttpTool(context, handler, callback);

			downloadTools.put(downInfo.getId(), currentTool);
		}
		if (currentTool.isDownloading()) {
			Log.e(TAG, "正在  下载 呢____ " + downInfo.getName());
		} else {
			// A tool that is already downloading leaves the count alone. Otherwise the DAO write
			// at the end of this block replaces the 10 that setQueueProgress stored, so the saved
			// status ends as 5.
			currentCount++;
			System.out.println(" 下载开始    currentCount    " + currentCount);
			System.out.println(" 下载开始    url    " + url);
			setGlobalProgress(downInfo.getId(), 5);
			setQueueProgress(downInfo.getId(), 5);
			musicDao.updateStatus(downInfo.getAudioId(), 5);
			currentTool.start(downInfo);
		}

	}

	/**
	 * 根据mixId返回下标, 未找到时返回0
	 * 
	 * @param mixId
	 * @return
	 */
	private int indexOfTask(int mixId) {
		int i;
		for (i = 0; i < downloadQueue.size(); i++) {
			if (downloadQueue.get(i).getId() == mixId) {
				return i;
			}
		}
		i = 0;
		return i;
	}

	/**
	 * 暂停当前下载队列中指定编号的任务
	 */
	public void pauseDownload(AudioItem mDownloadTask) {
		String url = mDownloadTask.getUrl();
		int size = downloadQueue.size();
		DownloadHttpTool tool = downloadTools.get(mDownloadTask.getId());
		if (tool == null) {
			Log.e(TAG, "暂停下载  下载 呢____ downloadHttpTool == null" + url);
			System.out.println("暂停下载  下载 呢____ downloadHttpTool == null" + url);

		} else {
			// size is read before any change. A lone item only gets message 5; with more items,
			// message 3 is sent and the slot passes to the next one.
			if (tool.isDownloading()) {
				tool.pause();
				if (size == 1) {
					Log.e(TAG, "暂停下载  下载 呢____ 发送暂停中状态");
					currentCount--;
					Message msg = new Message();
					msg.what = 5;
					msg.obj = mDownloadTask;
					handler.sendMessage(msg);
				} else {

					currentCount--;
					System.out.println(" 下载暂停    currentCount    " + currentCount);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = mDownloadTask;
					handler.sendMessage(msg);
					runNextTask(size, mDownloadTask);
				}
			} else if (tool.isPaused() && currentCount < maxCount) {
				// 若当前任务已经停止而没有启动下一个任务，则启动
				if (size == 1) {
					Log.e(TAG, "暂停下载  经停止       只有一条");
					download(mDownloadTask);
				} else {
					Log.e(TAG, "暂停下载  经停止       多条");
					download(mDownloadTask);
				}

			}
		}
	}

	/**
	 * 执行下一个任务
	 * @param size
	 */
	private void runNextTask(int size, AudioItem downInfo) {
		int index = indexOfTask(downInfo.getId());
		// The queue wraps around. With size 3, pausing index 2 starts index 0, and pausing index 0
		// starts index 1.
		if (index < size - 1) {
			index++;
			Log.e(TAG, "暂停下载  下载 呢____ 往下面跑 " + index);
			download(downloadQueue.get(index));
		} else {
			Log.e(TAG, "暂停下载  下载 呢____ 往  第一条  跑");
			download(downloadQueue.get(0));
		}

	}

	/**
	 * 停止当前任务队列中所有的任务
	 */
	public void clearAll() {
		String url;
		int size = downloadQueue.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				url = downloadQueue.get(i).getUrl();
				DownloadHttpTool tool = downloadTools.get(downloadQueue.get(i).getId());
				if (tool != null) {
					if (tool.isDownloading() || tool.isPaused()) {
						tool.stop();
					}
					tool.delete();
					try {
						// The temp name is the last url path segment plus .tmp, for example a url
						// ending in /abc.mp3 gives DOWNLOAD_DIR/abc.mp3.tmp. Failures are ignored.
						File file = new File(DownloadHttpTool.DOWNLOAD_DIR + "/" + url.split("/")[url.split("/").length - 1] + ".tmp");
						boolean delete = file.delete();
						System.out.println(delete);
					} catch (Exception e) {
					}
				}
				if (AppMusicState.downloadProgress.get(downloadQueue.get(i).getId()) != null) {
					AppMusicState.downloadProgress.remove(downloadQueue.get(i).getId());
				}
				AppMusicState.deletedFlags.put(downloadQueue.get(i).getId(), true);
				AppMusicState.downloadingFlags.put(downloadQueue.get(i).getId(), false);
				AppMusicState.completedFlags.put(downloadQueue.get(i).getId(), false);
				AppMusicState.downloadItems.remove(downloadQueue.get(i).getId());
			}
		}
		// The maps and the counter are reset only after every item has been processed, so the loop
		// indexes a stable queue.
		downloadTools.clear();
		downloadQueue.clear();
		currentCount = 0;

	}
	/**
	 * 删除下载歌曲信息
	 * @param deletedList
	 */
	public void deleteDownloads(List<AudioItem> deletedList) {
		AudioItem downInfo;
		int size2 = deletedList.size();
		int size1 = downloadQueue.size();
		Log.e(TAG, "删除之前的  size   " + size1);
		for (int i = 0; i < size2; i++) {
			downInfo = deletedList.get(i);
			currentTool = downloadTools.get(downInfo.getId());
			if (currentTool != null) {
				// With maxCount 1, a running tool is the only counted one, so deleting it frees
				// the slot.
				if (currentTool.isDownloading()) {
					currentCount = 0;
				}
				if (currentTool.isDownloading() || currentTool.isPaused()) {// 当且仅当当前任务处于以下移除的情况需要停止线程
					currentTool.stop();
				}
				Log.e(TAG, "删除  deleteDown   ");
				currentTool.delete();
			}
			if (AppMusicState.downloadProgress.get(downInfo.getId()) != null) {
				AppMusicState.downloadProgress.remove(downInfo.getId());
			}
			AppMusicState.deletedFlags.put(downInfo.getId(), true);
			AppMusicState.downloadingFlags.put(downInfo.getId(), false);
			AppMusicState.completedFlags.put(downInfo.getId(), false);
			AppMusicState.downloadItems.remove(downInfo.getId());
			// This also removes the item's tool and queue entry, which shrinks the queue before
			// the restart check below.
			deleteTempFile(downInfo);
		}
		int remaining = downloadQueue.size();
		Log.e(TAG, "删除之后 的  size   " + remaining);
		Log.e(TAG, "deleteDown  currentCount   " + currentCount);
		// After a deletion, the first remaining item is started when a download slot is free;
		// download itself skips a tool that is already running.
		if (remaining > 0 && currentCount < maxCount) {
			download(downloadQueue.get(0));
		}
	}

	/**
	 * 删除临时文件
	 * 
	 * @param downInfo
	 */
	private void deleteTempFile(AudioItem downInfo) {
		AudioItem item;
		String url;
		if (downloadTools.get(downInfo.getId()) != null) {
			downloadTools.remove(downInfo.getId());
		}
		Log.e(TAG, "deleteTemp 当前下载的 mixID  " +downInfo.getMixId());
		for (int i = 0; i < downloadQueue.size(); i++) {
			item = downloadQueue.get(i);
			Log.e(TAG, "deleteTemp mixID  " +item.getMixId());
			// Queue entries are matched by mixId here, while elsewhere they are matched by getId.
			if (item.getMixId() == downInfo.getMixId()) {
				downloadQueue.remove(i);
				break;
			}
		}
		Log.e(TAG, "deleteTemp  size   " +downloadQueue.size());
		url = downInfo.getUrl();
		File file = new File(DownloadHttpTool.DOWNLOAD_DIR + "/" + url.split("/")[url.split("/").length - 1] + ".tmp");
		// Unlike clearAll there is no try block; delete simply returns false when the file is
		// missing.
		boolean delete = file.delete();
		System.out.println(delete);
	}

	/**
	 * Same removal as deleteTempFile but without deleting the file; currentCount and the
	 * AppMusicState maps are left untouched.
	 */
	final void removeFromQueue(AudioItem downInfo) {
		if (downloadTools.get(downInfo.getId()) != null) {
			downloadTools.remove(downInfo.getId());
		}
		Log.e(TAG, "deleteTemp2 当前下载的mixID   " + downInfo.getMixId());
		for (int i = 0; i < downloadQueue.size(); i++) {
			AudioItem item = downloadQueue.get(i);
			Log.e(TAG, "deleteTemp2  mixID " + item.getMixId());
			if (item.getMixId() == downInfo.getMixId()) {
				downloadQueue.remove(i);
				break;
			}
		}
		Log.e(TAG, "deleteTemp  size   " + downloadQueue.size());
	}
}
