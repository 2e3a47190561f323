/*
 * Rebuilds the spans on every setText: the incoming text is copied into a SpannableStringBuilder,
 * emoji spans are added at emojiconSize, and the TextView keeps that copy. init, and later
 * setEmojiconSize, set the current text again, so text set during construction gets spans and an
 * existing text is drawn again at a new size.
 */
package com.garberia.util.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws the emoji of its text as images, sized by the emojiconSize attribute
 * (the text size when it is not set).
 */
public class EmojiconTextView extends TextView {

	private int emojiconSize;

	public EmojiconTextView(Context context) {
		super(context);
		init(null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					EmojiconResources.Styleable.Emojicon);
			emojiconSize = (int) a.getDimension(
					EmojiconResources.Styleable.Emojicon_emojiconSize, getTextSize());
			a.recycle();
		}
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null || emojiconSize == 0) {
			// called by the TextView constructor before init
			super.setText(text, type);
			return;
		}
		// The spans go on the copy, so the CharSequence the caller passed in gains no spans.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		EmojiconHandler.addEmojis(getContext(), builder, emojiconSize);
		super.setText(builder, type);
	}

	/** Sets the size of the emoji images in pixels. */
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		setText(getText());
	}
}
