package cn.com.beltaren.community.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Puts the adapter's head portrait drawable behind an avatar view when loading starts and again
 * when it fails. Completion and cancellation leave the background as it is.
 */
class ImageBackgroundListener implements ImageLoadingListener {
    final CommentAdapter adapter;

    ImageBackgroundListener(CommentAdapter commentAdapter) {
        this.adapter = commentAdapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // headPortraitAttr must already hold a resolved resource id before the first avatar loads.
        view.setBackgroundResource(adapter.headPortraitAttr.resourceId);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setBackgroundResource(adapter.headPortraitAttr.resourceId);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
