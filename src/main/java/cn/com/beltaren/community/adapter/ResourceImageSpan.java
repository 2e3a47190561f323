/*
 * Draws a drawable resource inline in text at a fixed size, centered vertically within the line.
 * The drawable is loaded on first use and cached.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * ImageSpan from image resId displays as a scaled
 */

public class ResourceImageSpan extends DynamicDrawableSpan {

	private int resId;
	private Drawable drawable;
	private int width;
	private int height;
	private Context context;

	public ResourceImageSpan(Context context, int resId, int size) {
		this.context = context;
		this.resId = resId;
		// The one-size constructor makes a square. These bounds also drive the span's measured
		// width through DynamicDrawableSpan.
		this.width = size;
		this.height = size;
	}

	public ResourceImageSpan(Context context, int resId, int width, int height) {
		this.context = context;
		this.resId = resId;
		this.width = width;
		this.height = height;
	}

	public Drawable getDrawable() {
		// Bounds are set only once, when the drawable loads. If loading throws, the field stays
		// null and the next call tries again.
		if (drawable == null) {
			try {
			drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, width, height);
			} catch (Exception e) {
	        }
		}
		return drawable;
	}

	public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Centers the drawable within the line. Example: top 10, bottom 50 and a drawable height
		// of 20 give (40 - 20) / 2 + 10 = 20.
		int transY = ((bottom - top) - (drawable.getBounds().bottom - drawable.getBounds().top)) / 2 + top;
		canvas.translate(left, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

}
