/*
 * Applies a text appearance, a fixed color and a baseline shift of ascent divided by
 * baselineDivisor, in both the measuring and drawing passes.
 */
package cn.com.beltaren.community.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.util.Log;

public class MyTextAppearanceSpan extends TextAppearanceSpan {

	private int textColor;
	private float baselineDivisor;

	public MyTextAppearanceSpan(Context context, int appearance, int textColor,
			float baselineDivisor) {
		super(context, appearance);
		this.textColor = textColor;
		this.baselineDivisor = baselineDivisor;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		Log.e("newtkz","tp.getFontMetrics().top::"+tp.getFontMetrics().top);
		Log.e("newtkz","tp.getFontMetrics().bottom::"+tp.getFontMetrics().bottom);
		Log.e("newtkz","tp.baselineShift::"+tp.baselineShift);
		Log.e("newtkz","tp.ascent::"+tp.ascent());
		Log.e("newtkz","tp.descent::"+tp.descent());
		// The appearance's size and typeface are applied first, so the ascent below reflects them.
		super.updateMeasureState(tp);
		// Ascent is negative, so a positive divisor raises the text: ascent -20 with divisor 4
		// shifts the baseline by -5 pixels; the cast truncates toward zero.
		tp.baselineShift += (int) (tp.ascent() / baselineDivisor);
		tp.setColor(textColor);
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		super.updateMeasureState(p);
		p.baselineShift += (int) (p.ascent() / baselineDivisor);
		p.setColor(textColor);
	}

}
