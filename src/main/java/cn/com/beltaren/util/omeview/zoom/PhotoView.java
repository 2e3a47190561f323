/*
 * Draws the drawable through an image matrix made of two parts. baseMatrix fits the picture
 * centred in the view, and suppMatrix holds the user's zoom and pan on top of it. Every gesture
 * changes suppMatrix and then calls applyMatrix, which shifts the picture so it fills or centres
 * in the view and sets base followed by supp as the image matrix. A new picture or a new view size
 * resets both parts. Touch handling uses canScrollHorizontally to decide when the parent may take
 * the gesture.
 */
package cn.com.beltaren.util.omeview.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片: fits its picture to the view, then lets it be pinched (1x to 4x), double-tapped
 * (fit / 2x) and dragged while zoomed. A zoomed picture keeps the finger until its edge is
 * reached, so a pager around it turns pages only then.
 */
public class PhotoView extends ImageView {
	/**
	 * Upper bound of suppMatrix's scale; the lower bound is 1, the fitted size.
	 */
	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF rect = new RectF();
	/**
	 * Scratch buffer for Matrix.getValues, reused to avoid allocating on each call.
	 */
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/**
	 * X of the previous touch event, used to tell which way the finger is moving.
	 */
	private float lastX;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect with the MATRIX scale type.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						float scale = getScale();
						// Clamps the zoom to 1..4. For example, scale 3 times factor 1.5 would be
						// 4.5, so factor becomes 4/3 and the scale lands on exactly 4. Scale 1.2
						// times 0.5 would be 0.6, so factor becomes 1/1.2 and the scale lands on
						// 1.
						if (scale * factor > MAX_SCALE) {
							factor = MAX_SCALE / scale;
						} else if (scale * factor < 1f) {
							factor = 1f / scale;
						}
						// Scaling about the focal point keeps the spot under the fingers still.
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Ignores scrolls during a pinch, so two fingers zoom without also panning.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				// GestureDetector reports distances as previous minus current position, so they
				// are negated to follow the finger.
				suppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float rounding. A zoomed picture snaps back to the fit;
				// a fitted one zooms 2x about the tap.
				if (getScale() > 1.01f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}
		});
	}

	/** The zoom over the fitted picture (1 = fitted). */
	public float getScale() {
		suppMatrix.getValues(values);
		// suppMatrix only ever gets uniform scales and translations, so MSCALE_X equals the zoom.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set a picture before this view's fields exist.
		if (baseMatrix != null) {
			resetMatrix();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	private void resetMatrix() {
		suppMatrix.reset();
		Drawable d = getDrawable();
		int w = getWidth();
		int h = getHeight();
		baseMatrix.reset();
		// Keeps baseMatrix as the identity until the view is laid out and the drawable has a
		// positive size. onSizeChanged runs this again once a size exists.
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, w, h);
			// For example, a 1000x500 picture in a 500x500 view is scaled by 0.5 to 500x250 and
			// moved down 125 to centre it.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** Keeps the picture over the view (centred when smaller) and shows it. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			// Maps the drawable's bounds to the screen, then adds to suppMatrix the shift that fix
			// computes for each axis.
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			suppMatrix.postTranslate(fix(rect.left, rect.right, getWidth()),
					fix(rect.top, rect.bottom, getHeight()));
		}
		// Rebuilt because suppMatrix may have just been shifted.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	/**
	 * Returns the shift for one axis. For example, with size 500 and a picture spanning 50..350,
	 * the result is (500-300)/2-50 = 50, which centres it at 100..400. With a wider picture
	 * spanning -100..400, the result is 100, so its end meets 500.
	 */
	private static float fix(float start, float end, int size) {
		float length = end - start;
		if (length <= size) {
			return (size - length) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable d = getDrawable();
		// A fitted picture never claims the scroll, so the pager can turn pages.
		if (d == null || getScale() <= 1.01f) {
			return false;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		// A negative direction asks whether some picture is hidden past the left edge. The 0.5px
		// margin ignores rounding after fix has aligned an edge.
		return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event. Returning true below keeps the rest of the gesture
		// coming to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			float x = event.getX();
			// A positive dx means the finger moved left, so the check asks about scrolling right.
			// On ACTION_DOWN lastX is from the previous gesture, so either direction is checked
			// instead.
			float dx = lastX - x;
			lastX = x;
			boolean keep = getScale() > 1.01f
					&& (event.getActionMasked() == MotionEvent.ACTION_DOWN || dx == 0
							? canScrollHorizontally(-1) || canScrollHorizontally(1)
							: canScrollHorizontally(dx > 0 ? 1 : -1));
			// Also blocks the parent whenever more than one pointer is down, so it cannot steal a
			// pinch.
			getParent().requestDisallowInterceptTouchEvent(keep || event.getPointerCount() > 1);
		}
		return true;
	}
}
