/*
 * Sizes an image view to the adapter's avatarWidth while keeping the photo's aspect ratio. When
 * loading starts, it uses the width and height stored on the comment's first photo, so space is
 * reserved before the bitmap arrives. When loading completes, it recomputes the size from the
 * decoded bitmap. The view's layout params must be LinearLayout.LayoutParams, or the cast throws.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.beltaren.community.entity.CommentEntity;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 *
 * @描述: 按图片宽高比例调整视图尺寸
 */
class ImageSizeListener implements ImageLoadingListener {
    private final CommentEntity post;

	final CommentListAdapter adapter;
    ImageSizeListener(CommentListAdapter adapter, CommentEntity post) {
        this.adapter = adapter;
    	this.post = post;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // E.g. avatarWidth 600 and a stored photo of 1200 × 900 give a ratio of 0.5 and a height
        // of 450.
        float ratio = (float) adapter.avatarWidth / post.getPhotos().get(0).getWidth();
        layoutParams.height = (int) (post.getPhotos().get(0).getHeight() * ratio);
        layoutParams.width = adapter.avatarWidth;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        // A zero-sized bitmap gives no usable ratio, so the size set when loading started is kept.
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Same scaling as at start, but from the real decoded size, which may differ from the
        // stored one.
        float ratio = (float) adapter.avatarWidth / (float) bitmap.getWidth();
        layoutParams.height = (int) (bitmap.getHeight() * ratio);
        layoutParams.width = adapter.avatarWidth;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

}
