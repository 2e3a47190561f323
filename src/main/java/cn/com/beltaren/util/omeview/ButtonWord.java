/*
 * Mirrors another view onto this text. While attached it listens for pre-draw, and before every
 * frame it finds the sibling named by labelFor in the parent and copies its content description
 * and visibility here.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word of an image button: shows the content description of the sibling that android:labelFor
 * names, over or beside it, only while that button is shown. Like any TextView it takes no click.
 */
public class ButtonWord extends TextView implements ViewTreeObserver.OnPreDrawListener {

	public ButtonWord(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnPreDrawListener(this);
		// Runs once at attach, so the first frame already shows the label and matching visibility
		// without waiting for a pre-draw pass.
		onPreDraw();
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onPreDraw() {
		View button = ((View) getParent()).findViewById(getLabelFor());
		if (button != null) {
			CharSequence word = button.getContentDescription();
			// Text is set only when it differs, because setText can request layout and redraw;
			// doing it on every pre-draw would keep scheduling frames. A null description leaves
			// the text as it is.
			if (word != null && !word.toString().equals(getText().toString())) {
				setText(word);
			}
			if (getVisibility() != button.getVisibility()) {
				setVisibility(button.getVisibility());
			}
		}
		return true;
	}
}
