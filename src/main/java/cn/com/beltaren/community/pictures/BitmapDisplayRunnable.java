/*
 * Runs on the handler's thread to hand a bitmap loaded by BitmapLoadThread to the callback; it
 * reads loader.bitmap at run time, after the thread has set it.
 */
package cn.com.beltaren.community.pictures;

import android.widget.ImageView;

class BitmapDisplayRunnable implements Runnable {
	final BitmapLoadThread loader;
	private final BitmapCacheActivity.ImageLoadCallback callback;
	private final ImageView imageView;
	private final String url;

	BitmapDisplayRunnable(BitmapLoadThread loader,
			BitmapCacheActivity.ImageLoadCallback callback, ImageView imageView, String url) {
		this.loader = loader;
		this.callback = callback;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public void run() {
		callback.onImageLoaded(imageView, loader.bitmap, url);
	}
}
