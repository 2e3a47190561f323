/*
 * Shows one MusicListAdapter row's cover image from image-loader callbacks. Start, failure and
 * cancellation each put the placeholder drawable into the holder's cover view, and only a
 * completed load swaps in the bitmap. The holder is the one captured when the load was requested,
 * so the result goes into whichever row owns that holder when the callback arrives.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;

/*********************************************************************
 * 加载图片 监听
 * */
class BbsImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final MusicListAdapter adapter;
	private final MusicListAdapter.ViewHolder holder;
	private final int placeholderId;

	BbsImageListener(MusicListAdapter adapter, MusicListAdapter.ViewHolder holder, int placeholderId) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.placeholderId = placeholderId;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.coverView.setImageResource(placeholderId);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		holder.coverView.setImageResource(placeholderId);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view argument is not used because the adapter requests images without a target view,
		// so the bitmap goes straight into the captured holder.
		holder.coverView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		holder.coverView.setImageResource(placeholderId);
	}

}
