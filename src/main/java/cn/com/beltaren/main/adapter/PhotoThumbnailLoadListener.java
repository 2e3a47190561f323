/*
 * Turns a loaded photo into a square thumbnail for a grid cell. When both sides of the decoded
 * bitmap exceed the adapter's column width, it cuts a columnWidth × columnWidth square from the
 * top-left corner and shows it in the holder's image view. Otherwise the image the loader already
 * displayed stays.
 */
package cn.com.beltaren.main.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PhotoThumbnailLoadListener implements ImageLoadingListener {

	final PhotoGridAdapter adapter;
	private final PhotoGridAdapter.PhotoViewHolder holder;

    PhotoThumbnailLoadListener(PhotoGridAdapter adapter, PhotoGridAdapter.PhotoViewHolder holder) {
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
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int oldBitmapWidth = loadedImage.getWidth();
        int oldBitmapHeight = loadedImage.getHeight();
        if (oldBitmapWidth > adapter.columnWidth && oldBitmapHeight > adapter.columnWidth) {
            // E.g. with columnWidth 320, an 800 × 600 bitmap yields the 320 × 320 region starting
            // at (0, 0), while a 300 × 600 bitmap is left as loaded; the null matrix means no
            // scaling.
            Bitmap returnBitmap = Bitmap.createBitmap(loadedImage, 0, 0, adapter.columnWidth, adapter.columnWidth, null, true);
            holder.image.setImageBitmap(returnBitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
