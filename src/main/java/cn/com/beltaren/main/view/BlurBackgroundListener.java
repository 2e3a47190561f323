/*
 * Before each draw of the popup panel, copies the part of a given bitmap lying under the panel,
 * blurs it with radius 30, and sets the result as the panel's background.
 */
package cn.com.beltaren.main.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

import cn.com.beltaren.main.util.ImageBlur;

/**
 * 模糊处理监听器
 * */
class BlurBackgroundListener implements ViewTreeObserver.OnPreDrawListener {
	final BbtPopup popup;
	private final Bitmap mImg;
	
	BlurBackgroundListener(BbtPopup popup, Bitmap mImg) {
		this.popup = popup;
		this.mImg = mImg;
	}
	
	public boolean onPreDraw() {
		// Sizes and offsets are divided by this factor; at 1 the overlay matches the panel pixel
		// for pixel.
		final float scaleFactor = 1.0f;
		Bitmap overlay = Bitmap.createBitmap(
				(int) (BbtPopup.popLayout.getWidth() / scaleFactor), 
				(int) (BbtPopup.popLayout.getHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Shifting by the panel's left and top puts the bitmap region under the panel at the
		// overlay origin, e.g. a panel at top 600 draws bitmap row 600 at row 0.
		canvas.translate(-BbtPopup.popLayout.getLeft() / scaleFactor, -BbtPopup.popLayout.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(mImg, 0, 0, paint);
		overlay = ImageBlur.stackBlur(overlay, 30, true);
		BbtPopup.popLayout.setBackground(new BitmapDrawable(BbtPopup.appContext.getResources(), overlay));
		// Returning true lets the pending draw go ahead.
		return true;
	}
}
