/*
 * Post-processes each photo loaded for PhotoGridAdapter. When both sides of the bitmap exceed the
 * adapter's photoSize, it crops the top-left photoSize square and shows that instead; the other
 * callbacks do nothing.
 */
package cn.com.beltaren.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadListener implements ImageLoadingListener {
	final PhotoGridAdapter adapter;
	private final ImageView imageView;
	
	ThumbnailLoadListener(PhotoGridAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		
		int curwidth = loadedImage.getWidth();
		int curtHeight = loadedImage.getHeight();
		// With photoSize 320, an 800x600 bitmap becomes its 320x320 top-left corner, while an
		// 800x300 bitmap stays as loaded.
		if (curwidth>adapter.photoSize && curtHeight>adapter.photoSize) {
			Bitmap map = Bitmap.createBitmap(loadedImage, 0, 0, adapter.photoSize, adapter.photoSize, null, true);
			imageView.setImageBitmap(map);
		}
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
}
