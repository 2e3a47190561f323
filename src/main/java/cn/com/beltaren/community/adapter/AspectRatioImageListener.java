/*
 * Sizes the view that shows a comment's first photo so it fills the adapter's width and keeps the
 * photo's aspect ratio. When loading starts, the height comes from the width and height stored on
 * the topic's first photo. When loading completes, the view is resized again from the decoded
 * bitmap, so the final height matches the actual pixels. Failed and cancelled loads keep the size
 * set at the start.
 */
package cn.com.beltaren.community.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.beltaren.community.entity.CommentEntity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AspectRatioImageListener implements ImageLoadingListener {
    final CommentAdapter adapter;
    private final CommentEntity topic;

    AspectRatioImageListener(CommentAdapter commentAdapter, CommentEntity topic) {
        this.adapter = commentAdapter;
        this.topic = topic;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Example: imageSize 600 and a stored 1200x900 photo give a scale of 0.5 and a height of
        // 450. The view's params must be LinearLayout params, or the cast throws.
        float scale = (float) adapter.imageSize / topic.getPhotos().get(0).getWidth();
        layoutParams.height = (int) (scale * topic.getPhotos().get(0).getHeight());
        layoutParams.width = adapter.imageSize;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A zero-sized bitmap is skipped, so the size set at load start stays.
        if (loadedImage.getWidth() != 0 && loadedImage.getHeight() != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            float scale_1 = (float) adapter.imageSize / loadedImage.getWidth();
            layoutParams.height = (int) (scale_1 * loadedImage.getHeight());
            layoutParams.width = adapter.imageSize;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
