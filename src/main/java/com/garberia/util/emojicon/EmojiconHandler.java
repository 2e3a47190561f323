/*
 * Builds a code-point-to-drawable table on first use by reflecting over the public fields of
 * EmojiconResources.Drawable2. Every public entry point calls load first, and load is synchronized
 * and returns early once the table is built. addEmojis then walks a text by code point, trying a
 * two-code-point pair before a single, and replaces the spans it set on an earlier run.
 */
package com.garberia.util.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Finds the emoji characters of a text and covers each with an image span of its drawable from
 * EmojiconResources.Drawable2. The table is built once from the field names "emoji_<hex>" (and
 * "emoji_<hex>_<hex>" for the two-character flags).
 */
public final class EmojiconHandler {

	private static SparseIntArray singles;
	private static HashMap<String, Integer> pairs;
	private static List<Integer> codePoints;

	private EmojiconHandler() {
	}

	private static synchronized void load() {
		// A non-null singles means a finished build, since the fields are assigned only at the
		// end, inside this synchronized method.
		if (singles != null) {
			return;
		}
		SparseIntArray s = new SparseIntArray();
		HashMap<String, Integer> p = new HashMap<String, Integer>();
		List<Integer> all = new ArrayList<Integer>();
		for (Field field : EmojiconResources.Drawable2.class.getFields()) {
			String name = field.getName();
			if (!name.startsWith("emoji_")) {
				continue;
			}
			try {
				int id = field.getInt(null);
				String hex = name.substring("emoji_".length());
				int underscore = hex.indexOf('_');
				// A name of the form emoji_<hex>_<hex> keeps its whole tail as the pair key; an
				// underscore at index 0 falls to the single branch, where parseInt throws and the
				// field is skipped.
				if (underscore > 0) {
					p.put(hex, id);
				} else {
					int cp = Integer.parseInt(hex, 16);
					s.put(cp, id);
					all.add(cp);
				}
			} catch (Exception e) {
				// not an emoji constant
			}
		}
		// Sorting makes getFaces return code-point order, whatever order getFields gives.
		java.util.Collections.sort(all);
		singles = s;
		pairs = p;
		codePoints = all;
	}

	/** The drawable of one code point, or 0. */
	public static int getEmojiResource(int codePoint) {
		load();
		return singles.get(codePoint, 0);
	}

	/** The code points of the emoji faces (U+1F600 to U+1F64F) that have a drawable. */
	public static List<Integer> getFaces() {
		load();
		List<Integer> faces = new ArrayList<Integer>();
		for (int cp : codePoints) {
			if (cp >= 0x1f600 && cp <= 0x1f64f) {
				faces.add(cp);
			}
		}
		return faces;
	}

	/** Covers every emoji of text with an image span size pixels high. */
	public static void addEmojis(Context context, Spannable text, int size) {
		load();
		int length = text.length();
		// Only EmojiconSpan instances are removed, so other spans on the text survive each rerun.
		ImageSpan[] old = text.getSpans(0, length, EmojiconSpan.class);
		for (ImageSpan span : old) {
			text.removeSpan(span);
		}
		int i = 0;
		while (i < length) {
			int cp = Character.codePointAt(text, i);
			int skip = Character.charCount(cp);
			int icon = 0;
			if (i + skip < length) {
				int next = Character.codePointAt(text, i + skip);
				// Keys are built with hex(), which matches the lowercase, padded form of the field
				// names. A matched pair widens skip over both code points, so one span covers them
				// and the second is not looked at again.
				Integer pair = pairs.get(hex(cp) + "_" + hex(next));
				if (pair != null) {
					icon = pair;
					skip += Character.charCount(next);
				}
			}
			if (icon == 0) {
				icon = singles.get(cp, 0);
			}
			if (icon != 0) {
				text.setSpan(new EmojiconSpan(context, icon, size), i, i + skip,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += skip;
		}
	}

	/**
	 * Example: 0x23 gives "0023", and 0x1f600 gives "1f600", which already has more than four
	 * digits and is not padded.
	 */
	private static String hex(int cp) {
		String h = Integer.toHexString(cp).toLowerCase(Locale.US);
		while (h.length() < 4) {
			h = "0" + h;
		}
		return h;
	}

	/** An emoji image drawn at the text's emoji size. */
	static class EmojiconSpan extends ImageSpan {

		private final Context context;
		private final int resourceId;
		private final int size;
		private Drawable drawable;

		EmojiconSpan(Context context, int resourceId, int size) {
			super(context, resourceId, DynamicDrawableSpan.ALIGN_BOTTOM);
			this.context = context;
			this.resourceId = resourceId;
			this.size = size;
		}

		@Override
		public Drawable getDrawable() {
			// The drawable is built on first draw and cached, bounded to size by size; if loading
			// fails, the base ImageSpan's drawable is used instead.
			if (drawable == null) {
				try {
					drawable = context.getResources().getDrawable(resourceId);
					drawable.setBounds(0, 0, size, size);
				} catch (Exception e) {
					drawable = super.getDrawable();
				}
			}
			return drawable;
		}
	}
}
