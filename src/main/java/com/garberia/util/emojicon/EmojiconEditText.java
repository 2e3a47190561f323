/*
 * Keeps emoji spans current by rerunning EmojiconHandler.addEmojis on the editable after every
 * text change; each run strips the old spans and adds new ones at the current size. init reads the
 * size and then sets the text again, so content set before init, such as text from XML, also gets
 * spans.
 */
package com.garberia.util.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws the emoji typed or put into it as images, sized by the emojiconSize
 * attribute (the text size when it is not set).
 */
public class EmojiconEditText extends EditText {

	private int emojiconSize;

	public EmojiconEditText(Context context) {
		super(context);
		init(null);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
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
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The size is still zero while the EditText constructor sets the first text, before init
		// runs, so those early calls are skipped.
		if (emojiconSize != 0) {
			EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize);
		}
	}

	/** Sets the size of the emoji images in pixels. */
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		EmojiconHandler.addEmojis(getContext(), getText(), emojiconSize);
	}
}
