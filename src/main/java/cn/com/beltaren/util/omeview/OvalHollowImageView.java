/*
 * Replaces ImageView's drawing. Each onDraw turns the drawable into a bitmap and maps it with a
 * centre-crop matrix through a BitmapShader. It fills an oval inset by the border width, then
 * strokes the ring in the band left around it. ScaleType and padding play no part in the oval
 * path.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.beltaren.R;

/**
 * 椭圆头像: draws its picture cropped to the oval of the view (centre-crop), with an optional
 * border ring (attributes setBorder and setBorderColor).
 */
public class OvalHollowImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * Read from setBorder; 0 means no ring, and the oval fills the view.
	 */
	private float borderWidth;

	public OvalHollowImageView(Context context) {
		this(context, null);
	}

	public OvalHollowImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OvalHollowImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalHollow_ImageView);
		borderWidth = a.getDimension(R.styleable.OvalHollow_ImageView_setBorder, 0);
		borderPaint.setColor(a.getColor(R.styleable.OvalHollow_ImageView_setBorderColor, 0xFFFFFFFF));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth();
		int h = getHeight();
		// Nothing is drawn without a drawable or before the view has a size.
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null) {
			// Drawables with no intrinsic size fall back to normal ImageView drawing, uncropped.
			super.onDraw(canvas);
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger ratio makes the picture cover the view. For example, a 200 by 100 bitmap in a
		// 100 by 100 view gets scale max(0.5, 1) = 1 and shifts by (100 - 200) / 2 = -50
		// horizontally to centre.
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2,
				(h - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		rect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
		canvas.drawOval(rect, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so pushing the oval out by half the width makes the
			// ring cover the band from the view edge to the picture's edge.
			rect.inset(-borderWidth / 2, -borderWidth / 2);
			canvas.drawOval(rect, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are rendered into a new bitmap at their intrinsic size on every draw.
		// setBounds also changes the drawable's own bounds.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
