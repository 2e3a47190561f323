/*
 * Receives the result of a doctor-avatar load started by ConsultAdapter and puts the bitmap into
 * the holder's doctor avatar view. The view argument is not used because the load targets no view.
 * Start, failure and cancellation leave the avatar as it was.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ConsultAvatarLoadListener implements ImageLoadingListener {

    final ConsultAdapter adapter;
	private final ConsultAdapter.ConsultViewHolder holder;

	ConsultAvatarLoadListener(ConsultAdapter adapter, ConsultAdapter.ConsultViewHolder holder) {
        this.adapter = adapter;
    	this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.doctorAvatar.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
