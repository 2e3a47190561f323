package cn.com.beltaren.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度标记: shows a short text; when the text is a number from 0 to 100 it is a download
 * percentage, drawn as a ring filled that far around with the number inside.
 */
public class PrintBarView extends View {
	private String progressText = "";
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float density;

	public PrintBarView(Context context) {
		this(context, null);
	}

	public PrintBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(10 * density);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * density);
		ringPaint.setColor(0xFF4FC3F7);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(2 * density);
		trackPaint.setColor(0x44FFFFFF);
	}

	public void setProgressText(String text) {
		progressText = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	public String getProgressText() {
		return progressText;
	}

	private int percent() {
		try {
			int value = Integer.parseInt(progressText.trim());
			return value >= 0 && value <= 100 ? value : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ring = (int) (28 * density);
		int wanted = percent() >= 0 ? ring
				: (int) Math.max(ring, textPaint.measureText(progressText) + 8 * density);
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(ring, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		int percent = percent();
		if (percent >= 0) {
			float r = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
			rect.set(cx - r, cy - r, cx + r, cy + r);
			canvas.drawOval(rect, trackPaint);
			canvas.drawArc(rect, -90, 360f * percent / 100, false, ringPaint);
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		canvas.drawText(progressText, cx, cy - (fm.top + fm.bottom) / 2, textPaint);
	}
}
