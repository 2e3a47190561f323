/*
 * Image-loader callbacks for one pager page. The loading view appears when a load starts, and on
 * completion the bitmap goes into the PhotoView, the loading view is hidden and the photo is
 * shown. Failed and cancelled loads change nothing, so the loading view keeps whatever visibility
 * it had.
 */
package cn.com.beltaren.community;

import android.graphics.Bitmap;
import android.view.View;

import cn.com.beltaren.util.omeview.zoom.PhotoView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageDetailsLoadingListener implements ImageLoadingListener {

	private final PhotoView photoView;
	private final View loadingView;
	final ImageDetailsActivity.ImagePagerAdapter parent;

	ImageDetailsLoadingListener(ImageDetailsActivity.ImagePagerAdapter fragmentadapter, View view,
			PhotoView photoview) {
		parent = fragmentadapter;
		loadingView = view;
		photoView = photoview;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		photoView.setImageBitmap(loadedImage);
		loadingView.setVisibility(View.GONE);
		photoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}
}
