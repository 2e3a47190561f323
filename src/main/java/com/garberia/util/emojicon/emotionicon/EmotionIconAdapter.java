/*
 * Adds nothing of its own: the constructor hands all four arguments to EmotionAdapter unchanged,
 * so it behaves exactly the same.
 */
package com.garberia.util.emojicon.emotionicon;

import android.content.Context;
import android.widget.EditText;

/** The emoji panel pages under the name some screens use; see EmotionAdapter. */
public class EmotionIconAdapter extends EmotionAdapter {

	public EmotionIconAdapter(Context context, int size, int rows, EditText editText) {
		super(context, size, rows, editText);
	}
}
