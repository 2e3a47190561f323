/*
 * Receives cover-loading callbacks for one MusicAdapter row and writes into that row's coverView:
 * the placeholder resource on start, failure and cancellation, and the loaded bitmap on
 * completion.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PlayImageLoadListener implements ImageLoadingListener {
	private final MusicAdapter.ViewHolder holder;
	private final int placeholderId;
	final MusicAdapter outer;
	PlayImageLoadListener(MusicAdapter outer,MusicAdapter.ViewHolder holder,int placeholderId) {
		this.outer=outer;
		this.holder=holder;
		this.placeholderId=placeholderId;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Setting the placeholder on start replaces a recycled row's previous cover until the new
		// one arrives.
		holder.coverView.setImageResource(placeholderId);
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.coverView.setImageResource(placeholderId);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.coverView.setImageBitmap(loadedImage);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		holder.coverView.setImageResource(placeholderId);
	}

}
