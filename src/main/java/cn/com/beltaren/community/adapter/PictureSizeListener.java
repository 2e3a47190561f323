/*
 * Resizes a photo view to the adapter's width while keeping the photo's aspect ratio. It first
 * uses the entity's stored size when loading starts, then the decoded bitmap once loading
 * completes. Failed and cancelled loads keep the size set at the start.
 */
package cn.com.beltaren.community.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.beltaren.community.entity.PhotoEntity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PictureSizeListener implements ImageLoadingListener {
    final PictureAdapter adapter;
    private final PhotoEntity image;

	PictureSizeListener(PictureAdapter pictureAdapter, PhotoEntity item) {
		this.adapter = pictureAdapter;
        this.image = item;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Log.e("photo", "下载图片之前。。。。。高度是：：：" + image.getHeight()
				+ ":::宽度是:::" + image.getWidth());
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Example: imageSize 720 and a stored 1080x1440 photo give a scale of about 0.667 and a
		// height of 960. The int cast truncates any fraction.
		float scale = (float) adapter.imageSize / image.getWidth();
		layoutParams.height = (int) (scale * image.getHeight());
		layoutParams.width = adapter.imageSize;
		view.setLayoutParams(layoutParams);

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A zero-sized bitmap is skipped, so the size set from the entity stays.
		if (loadedImage.getWidth() != 0 && loadedImage.getHeight() != 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			float scale2 = (float) adapter.imageSize / loadedImage.getWidth();
			layoutParams.height = (int) (scale2 * loadedImage.getHeight());
			layoutParams.width = adapter.imageSize;
			view.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
