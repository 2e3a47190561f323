/*
 * Universal Image Loader callback bound to one row's ViewHolder. While a cover is loading, or when
 * the load fails or is cancelled, the row's cover view shows the adapter's placeholder drawable;
 * on completion it shows the decoded bitmap.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverLoadListener implements ImageLoadingListener {
	final PlaylistAdapter adapter;
	private final PlaylistAdapter.ViewHolder holder;

	CoverLoadListener(PlaylistAdapter adapter, PlaylistAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		// placeholderId is read from the adapter when each callback runs, not copied when the
		// listener is built.
		holder.coverView.setImageResource(adapter.placeholderId);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1,
			FailReason arg2) {
		holder.coverView.setImageResource(adapter.placeholderId);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		holder.coverView.setImageBitmap(arg2);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		holder.coverView.setImageResource(adapter.placeholderId);
	}
}
