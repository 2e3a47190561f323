/*
 * Background decode started by BitmapCacheActivity.displayImage: it decodes the image, caches the
 * result under key, and posts a BitmapDisplayRunnable to the activity's handler when a callback is
 * given.
 */
package cn.com.beltaren.community.pictures;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class BitmapLoadThread extends Thread {
	final BitmapCacheActivity activity;
	private final boolean fromFile;
	private final String path;
	private final String uri;
	private final String key;
	private final BitmapCacheActivity.ImageLoadCallback callback;
	private final ImageView imageView;
	Bitmap bitmap;

	BitmapLoadThread(BitmapCacheActivity bitmapCacheActivity, boolean fromFile, String path,
			String uri, String key, BitmapCacheActivity.ImageLoadCallback callback,
			ImageView imageView) {
		activity = bitmapCacheActivity;
		this.fromFile = fromFile;
		this.path = path;
		this.uri = uri;
		this.key = key;
		this.callback = callback;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		try {
			// A file that plain decoding rejects is retried through the sampled decoder with uri;
			// any exception is swallowed and leaves bitmap null.
			if (fromFile) {
				bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null) {
					bitmap = activity.decodeSampledBitmap(uri);
				}
			} else {
				bitmap = activity.decodeSampledBitmap(uri);
			}
		} catch (Exception e) {
		}

		// The placeholder is cached under key as well, so later requests for the same key reuse it
		// without another decode.
		if (bitmap == null) {
			bitmap = AlbumActivity.addPicturesBitmap;
		}

		activity.putCache(key, bitmap);
		if (callback != null) {
			activity.handler.post(new BitmapDisplayRunnable(this, callback,
					imageView, uri));
		}
	}
}
