/*
 * Receives image-loader callbacks for post images. Start, failure and cancel are only logged. Each
 * completed bitmap is handed to a new PreDrawTask of the given MyAudioDetailsActivity through
 * execute2.
 */
package cn.com.beltaren.main.model;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ForumImageLoadListener implements ImageLoadingListener {
	
	/**
	 * Owning activity. PreDrawTask is an inner class of it, so each task has to be created through
	 * this instance.
	 */
	final MyAudioDetailsActivity activity;
	
	ForumImageLoadListener(MyAudioDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Log.e("xx","帖子加载图片  onLoadingStarted");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Log.e("xx","帖子加载图片  onLoadingFailed");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.e("xx","帖子加载图片  onLoadingComplete");
		// A new inner PreDrawTask runs for each completed bitmap, so several loads start
		// several tasks.
		activity.new PreDrawTask().execute2(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.e("xx","帖子加载图片  onLoadingCancelled");
	}
}
