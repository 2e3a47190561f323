/*
 * Draws a square gauge. The constructor reads the attributes once: colours, widths, which texts
 * show and the arc angle. onSizeChanged then derives the arc rectangle, gradient and text size
 * from the new size. onDraw paints the dial, the background arc, the progress arc for currentValue
 * over maxValue, and the texts. setProgress and setMaxValues change the two values and redraw.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import cn.com.beltaren.R;

/**
 * 圆弧进度条: a grey background arc and a gradient progress arc over it, with an optional
 * value, title and unit in the middle and an optional dial of ticks around it.
 */
public class ColorArcProgressBar extends View {
	private int backColor;
	private int[] frontColors;
	private float backWidth;
	private float frontWidth;
	private boolean needTitle;
	private boolean needContent;
	private boolean needUnit;
	private boolean needDial;
	private String titleString;
	private String unitString;
	private float totalAngle;
	private float currentValue;
	private float maxValue;

	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private final Matrix gradientMatrix = new Matrix();
	private SweepGradient sweepGradient;
	private int defaultSize;

	public ColorArcProgressBar(Context context) {
		this(context, null);
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		// Default edge of 60 dp, used when the parent leaves the size open; at density 2 this is
		// 120 px.
		defaultSize = (int) (60 * density);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
		backColor = a.getColor(R.styleable.ColorArcProgressBar_back_color, 0xFF666666);
		int color1 = a.getColor(R.styleable.ColorArcProgressBar_front_color1, Color.GREEN);
		int color2 = a.getColor(R.styleable.ColorArcProgressBar_front_color2, color1);
		int color3 = a.getColor(R.styleable.ColorArcProgressBar_front_color3, color1);
		// Colours 2 and 3 default to colour 1, so a single colour gives a plain arc. The gradient
		// spreads its stops evenly, and repeating colour 3 makes it fill the last third of the
		// circle.
		frontColors = new int[] { color1, color2, color3, color3 };
		backWidth = a.getDimension(R.styleable.ColorArcProgressBar_back_width, 2 * density);
		frontWidth = a.getDimension(R.styleable.ColorArcProgressBar_front_width, 4 * density);
		needTitle = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_title, false);
		needContent = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_content, false);
		needUnit = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_unit, false);
		needDial = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_dial, false);
		titleString = a.getString(R.styleable.ColorArcProgressBar_string_title);
		unitString = a.getString(R.styleable.ColorArcProgressBar_string_unit);
		// Arc length in degrees; 360 draws a full ring.
		totalAngle = a.getFloat(R.styleable.ColorArcProgressBar_total_engle, 360);
		currentValue = a.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
		maxValue = a.getFloat(R.styleable.ColorArcProgressBar_max_value, 3);
		a.recycle();

		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setStrokeCap(Paint.Cap.ROUND);
		backPaint.setColor(backColor);
		backPaint.setStrokeWidth(backWidth);
		frontPaint.setStyle(Paint.Style.STROKE);
		frontPaint.setStrokeCap(Paint.Cap.ROUND);
		frontPaint.setStrokeWidth(frontWidth);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		dialPaint.setColor(backColor);
		dialPaint.setStrokeWidth(density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(defaultSize, widthMeasureSpec);
		int height = resolveSize(defaultSize, heightMeasureSpec);
		// Takes the smaller resolved side so the view is always square; for example, 300 by 200
		// available measures 200 by 200.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Insets by half the wider stroke so strokes stay inside the view, plus three front widths
		// of room for dial ticks when shown. For example, back 4 px and front 8 px with a dial
		// give 4 + 24 = 28 px.
		float inset = Math.max(backWidth, frontWidth) / 2 + (needDial ? frontWidth * 3 : 0);
		arcRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
		sweepGradient = new SweepGradient(w / 2f, h / 2f, frontColors, null);
		// SweepGradient starts at 3 o'clock; the rotation puts its first colour one degree before
		// the arc's start instead.
		gradientMatrix.setRotate(startAngle() - 1, w / 2f, h / 2f);
		sweepGradient.setLocalMatrix(gradientMatrix);
		frontPaint.setShader(sweepGradient);
		textPaint.setTextSize(arcRect.height() / 5);
	}

	/** The arc opens at the bottom, symmetric about the vertical axis. */
	private float startAngle() {
		// Canvas angles run clockwise from 3 o'clock, so 90 is straight down. For 270 degrees this
		// gives 90 + 45 = 135, and the arc runs from 135 to 405, leaving a 90-degree gap centred
		// at the bottom.
		return 90 + (360 - totalAngle) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float start = startAngle();
		if (needDial) {
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			// Ticks lie between 1.5 and 3 front widths outside the arc radius, in the space
			// reserved by onSizeChanged.
			float outer = arcRect.width() / 2 + frontWidth * 3;
			float inner = arcRect.width() / 2 + frontWidth * 1.5f;
			// Draws 41 ticks, 0 to 40 inclusive, marking both ends and 39 equal steps between
			// them.
			for (int i = 0; i <= 40; i++) {
				double angle = Math.toRadians(start + totalAngle * i / 40);
				float cos = (float) Math.cos(angle);
				float sin = (float) Math.sin(angle);
				canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, dialPaint);
			}
		}
		canvas.drawArc(arcRect, start, totalAngle, false, backPaint);
		// The sweep never passes the full arc; for example, total 270, value 1 and max 3 give 90
		// degrees. A max of zero or less draws no progress rather than dividing by it.
		float sweep = maxValue > 0 ? totalAngle * Math.min(currentValue, maxValue) / maxValue : 0;
		if (sweep > 0) {
			canvas.drawArc(arcRect, start, sweep, false, frontPaint);
		}
		float cx = arcRect.centerX();
		float cy = arcRect.centerY();
		float textSize = textPaint.getTextSize();
		if (needContent) {
			// The value is truncated to an int. The offset of a third of the text size roughly
			// centres the digits vertically on the arc centre.
			canvas.drawText(String.valueOf((int) currentValue), cx, cy + textSize / 3, textPaint);
		}
		if (needTitle && titleString != null) {
			// The title sits one text size above centre, and the unit one and a half below.
			canvas.drawText(titleString, cx, cy - textSize, textPaint);
		}
		if (needUnit && unitString != null) {
			canvas.drawText(unitString, cx, cy + textSize * 1.5f, textPaint);
		}
	}

	/** Sets the current value (clamped to 0..max) and redraws. */
	public void setProgress(float progress) {
		currentValue = Math.max(0, Math.min(progress, maxValue));
		invalidate();
	}

	public float getProgress() {
		return currentValue;
	}

	public void setMaxValues(float max) {
		// currentValue is not re-clamped here; the min in onDraw keeps the arc within the new max.
		maxValue = max;
		invalidate();
	}

	public float getMaxValues() {
		return maxValue;
	}
}
