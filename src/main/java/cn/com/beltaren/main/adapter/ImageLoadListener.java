/*
 * Shows one EditMusicAdapter row's cover from image-loader callbacks. Start, failure and
 * cancellation each set the fallback icon on the captured ImageView, and only a completed load
 * shows the bitmap. The loader's own view argument is not used because the adapter requests images
 * without a target view.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/*********************************************************************
 * 加载图片 监听
 * */
class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final EditMusicAdapter adapter;
    private final ImageView iv;
    private final int errorIcon;

    ImageLoadListener(EditMusicAdapter adapter, ImageView iv, int errorIcon) {
        super();
        this.adapter = adapter;
        this.iv = iv;
        this.errorIcon = errorIcon;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        iv.setImageResource(errorIcon);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        iv.setImageResource(errorIcon);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        iv.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        iv.setImageResource(errorIcon);
    }

}
