/*
 * Runs when a download ends and reports success to the service handler as message 2. It frees one
 * running slot by decrementing currentCount and removes the item from downloadQueue. It then
 * starts the next queued item: the one after it, or the head of the queue when it was last.
 */
package cn.com.beltaren.main.util.downMusic;

import android.os.Message;
import android.util.Log;

import cn.com.beltaren.util.model.AudioItem;

class ServiceDownloadCallback implements DownloadHttpTool.DownloadCallback {
	final MyAudioDownService service;

		ServiceDownloadCallback(MyAudioDownService service){
			this.service = service;
			
		}

		@Override
		public void onDownloadComplete(AudioItem item,
				DownloadHttpTool.DownloadState state) {
			Log.e(service.TAG, "下载完成____------------------------" +item.getName() + "  "+item.getId());
			System.out.println("下载完成____"+ item.getName()+"  "+item.getId());
			System.out.println(" 下载结束   "+state);
			if (state == DownloadHttpTool.DownloadState.Compeleted) {
				// 通知下载完成
				Message msg = new Message();
				msg.what = 2;
				msg.obj = item;
				service.handler.sendMessage(msg);
			} else {
				Log.e(service.TAG, "异常下载完成  " + item.getUrl());
			}

			int size = service.downloadQueue.size();
			// If no queued id matches, index stays 0, so with two or more items the one at
			// position 1 is started next.
			int index = 0;
			for (int i = 0; i < service.downloadQueue.size(); i++) {
				Log.e(service.TAG, "全部下载结束  1  " + service.downloadQueue.get(i).getId()+"  "+item.getId());
				if (service.downloadQueue.get(i).getId() == item.getId()) {
					index = i;
					break;
				}
			}
			service.currentCount--;
			System.out.println(" 下载结束    currentCount    "+service.currentCount);
			Log.e(service.TAG, "全部下载结束------2------size" + index + "-----------index--" + index);
			if (index < size - 1) {
				Log.e(service.TAG, "下载完成____  下载 呢____ 往下面跑 "+ (index + 1));

				// The next item is read before the removal, because removing the finished item
				// shifts every later entry down one place.
				AudioItem item2 = service.downloadQueue.get(index + 1);

				service.removeFromQueue(item);
				service.download(item2);
			} else {
				// Reached when the item was last or the queue held at most one entry; whatever
				// remains is restarted from the head.
				service.removeFromQueue(item);
				if (service.downloadQueue.size() == 0) {
					Log.e(service.TAG, "全部下载结束------------------------");
					System.out.println( "全部下载结束");
				} else {
					Log.e(service.TAG, "下载完成____  下载 呢____ 往  第一条  跑");
					AudioItem item2 = service.downloadQueue.get(0);
					service.download(item2);
				}

			}
		}
	}
