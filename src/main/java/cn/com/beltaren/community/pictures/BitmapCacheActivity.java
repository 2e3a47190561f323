/*
 * Base activity that loads images into ImageViews on background threads and keeps decoded bitmaps
 * in a soft-reference map keyed by file path or url. displayImage serves a cached bitmap at once
 * or starts a BitmapLoadThread, which decodes the image, caches it through putCache and posts the
 * result to handler for the callback.
 */
package cn.com.beltaren.community.pictures;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCacheActivity extends Activity {

	public Handler handler = new Handler();
	public final String className = getClass().getSimpleName();

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure; an entry
	 * that has been cleared counts as a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public void putCache(String url, Bitmap bitmap) {
		if (!TextUtils.isEmpty(url) && bitmap != null) {
			cache.put(url, new SoftReference<Bitmap>(bitmap));
		}
	}

	public void displayImage(ImageView imageView, String path, String url,
			ImageLoadCallback callback) {
		if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
			return;
		}

		boolean fromFile = false;
		String key = null;
		// A non-empty path wins over url as both the source and the cache key.
		if (!TextUtils.isEmpty(path)) {
			fromFile = true;
			key = path;
		} else if (!TextUtils.isEmpty(url)) {
			fromFile = false;
			key = url;
		} else {
			return;
		}

		if (cache.containsKey(key)) {
			Bitmap bitmap = cache.get(key).get();
			if (bitmap != null) {
				if (callback != null)
					callback.onImageLoaded(imageView, bitmap, url);
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		// Cleared so the view shows no stale image while loading; the thread never touches the
		// view, so only the callback can show the loaded bitmap.
		imageView.setImageBitmap(null);
		new BitmapLoadThread(this, fromFile, path, url, key, callback,
				imageView).start();
	}

	public Bitmap decodeSampledBitmap(String path) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(
				new FileInputStream(new File(path)));

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(bis, null, opts);
		bis.close();

		// halve the size until both sides fit into 256 pixels
		final int scaleToWidth = 256;
		final int scaleToHeight = 256;
		int n = 0;
		// For a 1000x600 image, n=1 leaves 500, still over 256; n=2 leaves 250x150, so
		// inSampleSize becomes 4.
		while (opts.outWidth >> n > scaleToWidth
				|| opts.outHeight >> n > scaleToHeight) {
			n += 1;
		}

		BufferedInputStream bis2 = new BufferedInputStream(
				new FileInputStream(new File(path)));
		opts.inSampleSize = (int) Math.pow(2, n);
		opts.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeStream(bis2, null, opts);
		} finally {
			bis2.close();
		}
	}

	public interface ImageLoadCallback {
		public void onImageLoaded(ImageView imageView, Bitmap bitmap,
				Object... params);
	}

}
