package cn.com.beltaren.community.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.a.b;
import com.nostra13.universalimageloader.core.e.a;

/**
 * The plain overload and the failReason one put adapter.headPortraitAttr.resourceId behind the
 * view. The loaded-image overload leaves the background as it is.
 */
class ImageBackgroundListener implements a {
    final CommentAdapter adapter;

    ImageBackgroundListener(CommentAdapter commentAdapter) {
        this.adapter = commentAdapter;
    }

    @Override
    public void a(String imageUri, View view) {
        view.setBackgroundResource(adapter.headPortraitAttr.resourceId);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri, View view, b failReason) {
        view.setBackgroundResource(adapter.headPortraitAttr.resourceId);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
