/*
 * Turns download events into shared state. Each message carries an AudioItem in obj and a code
 * from 0 to 5 in what. Depending on the code, the handler updates the static maps in
 * AppMusicState, the service's global and queue progress, and the status stored through musicDao.
 * It then broadcasts an ACTION_DOWNLOAD intent whose "what" extra repeats the code. Progress
 * messages (code 0) are broadcast only when the whole-number percentage changes, and code 1 only
 * logs.
 */
package cn.com.beltaren.main.util.downMusic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.model.AudioItem;

class DownloadHandler extends Handler {
	
	DownloadHandler(MyAudioDownService service){
		this.service = service;
	}
	
	final MyAudioDownService service;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// For code 0, arg2 holds how far the download has got and arg1 holds its total; the other
		// codes read only obj.
		AudioItem item = (AudioItem) msg.obj;
		int index = msg.arg2;
		int length = msg.arg1;
		Intent intent = new Intent();
		intent.setAction(AppMusicState.ACTION_DOWNLOAD);
		// 下载状态: 5 下载中, 3 完成, 10 等待, 4 失败
		if (msg.what == 0) {
			// Float division keeps the fraction before scaling, so index 512 of length 2048 gives
			// 0.25 and j is 25; integer division would give 0 until the very end.
			int j = (int) (((float) index / length)*100);

			// No entry yet means this is the item's first progress report, so the item is also
			// marked unfinished and its queue and stored status switch to 5, once.
			if (AppMusicState.progressMap.get(item.getId()) == null) {
				Log.e(service.TAG, "第一次设置  " + item.getId()+ "");
				AppMusicState.progressMap.put(item.getId(),j);
				AppMusicState.finishedMap.put(item.getId(), false);
				service.setQueueProgress(item.getId(), 5);
				service.musicDao.updateStatus(item.getAudioId(), 5);
				
			} else if (AppMusicState.progressMap.get(item.getId()) != j) {
				AppMusicState.progressMap.put(item.getId(), j);
			} else {
				// The percentage is the same as last time, so no flags change and no broadcast
				// goes out; reports that don't move the percentage stay silent.
				return;
			}
			// Any progress that gets this far clears the preparing flag set by code 5 and the
			// waiting flag set by code 3.
			AppMusicState.preparingMap.put(item.getId(), false);
			AppMusicState.waitingMap.put(item.getId(), false);
			intent.putExtra("what", msg.what);
			service.sendBroadcast(intent);
		} else if (msg.what == 1) {
			Log.e(service.TAG, "  初始化    " + item.getId());

		} else if (msg.what == 2) {
			Log.e(service.TAG, "   完成    " + item.getId());
			AppMusicState.preparingMap.put(item.getId(), false);
			AppMusicState.waitingMap.put(item.getId(), false);
			service.setGlobalProgress(item.getId(), 3);
			service.setQueueProgress(item.getId(), 3);
			service.musicDao.updateStatus(item.getAudioId(), 3);
			
			AppMusicState.finishedMap.put(item.getId(), true);
			// finishedMap true, the downloadingMap entry removed and needReload set together mark
			// a completed download.
			AppMusicState.downloadingMap.remove(item.getId());
			AppMusicState.needReload = true;

			intent.putExtra("what", msg.what);
			service.sendBroadcast(intent);
			// MessageCenter may have no handler registered; then the 2035 notice is skipped, while
			// the broadcast above has still been sent.
			if (MessageCenter.getInstance(service.context).getHandler() != null) {
				MessageCenter.getInstance(service.context).getHandler()
						.sendEmptyMessage(2035);
			}
		} else if (msg.what == 3) {
			Log.e(service.TAG, "   等待下载    " + item.getId());
			// Waiting sets status 10 in all three places and marks the item unfinished, but leaves
			// its progress entry as it was.
			service.setGlobalProgress(item.getId(), 10);
			service.setQueueProgress(item.getId(), 10);
			service.musicDao.updateStatus(item.getAudioId(), 10);
			
			AppMusicState.finishedMap.put(item.getId(), false);
			AppMusicState.waitingMap.put(item.getId(), true);
			intent.putExtra("what", msg.what);
			service.sendBroadcast(intent);
		} else if (msg.what == 4) {
			Log.e(service.TAG, "   下载失败 ----------------    "+ item.getUrl());
			// Failure marks the item finished and drops it from downloadingMap, as completion
			// does, but neither sets needReload nor sends the MessageCenter notice.
			service.setGlobalProgress(item.getId(), 4);
			service.setQueueProgress(item.getId(), 4);
			
			intent.putExtra("what", msg.what);
			AppMusicState.finishedMap.put(item.getId(), true);
			AppMusicState.preparingMap.put(item.getId(), false);
			AppMusicState.waitingMap.put(item.getId(), false);
			AppMusicState.downloadingMap.remove(item.getId());
			service.sendBroadcast(intent);
		} else if (msg.what == 5) {
			// Code 5 only raises the preparing flag; the next progress message that changes the
			// percentage lowers it again.
			AppMusicState.preparingMap.put(item.getId(), true);
			intent.putExtra("what", msg.what);
			service.sendBroadcast(intent);
		}
	}

}
