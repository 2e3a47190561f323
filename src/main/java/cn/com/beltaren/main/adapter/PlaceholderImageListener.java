/*
 * Sets a placeholder background on an image view while a comment image loads, and again if the
 * load fails. It uses the resource id held in the adapter's attrValue. A successful or cancelled
 * load leaves the background unchanged.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 *
 * @描述: 图片开始加载或加载失败时设置占位背景
 */
class PlaceholderImageListener implements ImageLoadingListener {

	final CommentListAdapter adapter;
    PlaceholderImageListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        view.setBackgroundResource(adapter.attrValue.resourceId);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setBackgroundResource(adapter.attrValue.resourceId);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

}
