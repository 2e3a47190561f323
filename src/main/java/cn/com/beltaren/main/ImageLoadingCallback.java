/*
 * Acts only when an image finishes loading: the bitmap goes into the owning MainFragment's avatar
 * view and is handed to that fragment's BlurTask. Start, failure and cancellation callbacks do
 * nothing.
 */
package cn.com.beltaren.main;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingCallback implements ImageLoadingListener {

    final MainFragment owner;

    ImageLoadingCallback(MainFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.avatarView.setImageBitmap(loadedImage);
        // BlurTask is an inner class of MainFragment, so it has to be created through the owner
        // instance.
        owner.new BlurTask().execute(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
