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
    public void a(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.avatarView.setImageBitmap(loadedImage);
        owner.new CropTask().execute(loadedImage);
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
