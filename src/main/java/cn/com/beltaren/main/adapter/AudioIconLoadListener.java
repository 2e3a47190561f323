/*
 * Keeps one category row's icon in step with an image load started by the category adapter. The
 * row's placeholder drawable shows while loading and after a failure, and the decoded bitmap
 * replaces it on success. The placeholder id is read from the adapter at each callback, so it
 * follows the adapter's latest lookup.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AudioIconLoadListener implements ImageLoadingListener {

	final CategoryAdapter adapter;
	private final CategoryAdapter.AudioViewHolder holder;

    AudioIconLoadListener(CategoryAdapter adapter, CategoryAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
    	this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.icon.setImageResource(adapter.notLoadedIconId);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.holder.icon.setImageResource(adapter.notLoadedIconId);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.icon.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // A cancelled load's view already shows another row's icon.
    }
}
