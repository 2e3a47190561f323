/*
 * Runs downloader.startDownload on a background thread. It then posts message 1, carrying
 * downloader.index and the audio item, to the downloader's handler. Afterwards, on the UI thread,
 * it calls finishDownload.
 */
package cn.com.beltaren.main.util.downMusic;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

class StartDownloadTask extends AsyncTask<Void,Object,Boolean>{

	private DownloadHttpTool downloader;
	
	StartDownloadTask(DownloadHttpTool downloader){
		this.downloader = downloader;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		return  runDownload(params);
	}
	
	protected Boolean runDownload(Void... params) {
			boolean result = false;
			result = downloader.startDownload();
			Message msg = new Message();
			// The message is sent after startDownload returns, whether or not it succeeded.
			msg.what = 1 ;
			msg.arg1 = downloader.index;
			msg.obj = downloader.audioItem;
			downloader.handler.sendMessage(msg);
			return result;
		}
		
	@Override
	protected void onPostExecute(Boolean result) {
		onDownloadFinished(result);
	}
	
	protected void onDownloadFinished(Boolean result){
		super.onPostExecute(result);
		Log.e(downloader.TAG, "开始下载  "+"开始下载   2 "+downloader.url);
    	downloader.finishDownload();
	}
}
