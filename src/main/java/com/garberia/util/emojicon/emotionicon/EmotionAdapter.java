/*
 * Splits the sorted face list from EmojiconHandler.getFaces into pages of COLUMNS times rows minus
 * one emoji, which keeps a cell free for the delete key. The outer adapter yields one GridView per
 * page, and each grid gets a PageAdapter over that page's sublist. Each grid also gets a click
 * listener that writes to whatever editText holds at the time of the click, so setEditText
 * retargets pages that are already built.
 */
package com.garberia.util.emojicon.emotionicon;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.garberia.util.emojicon.EmojiconHandler;
import com.garberia.util.emojicon.EmojiconResources;

import java.util.List;

/**
 * The pages of the emoji panel, for a ViewFlow: each page is a grid of emoji faces ending in a
 * delete key. A tap puts the emoji into the edit text at the cursor; the delete key removes the
 * character before the cursor. The edit text can be changed when another field takes the focus.
 */
public class EmotionAdapter extends BaseAdapter {

	private static final int COLUMNS = 7;

	protected Context context;
	private final int size;
	private final int rows;
	private final int perPage;
	private final List<Integer> emojis;
	private EditText editText;

	/**
	 * @param size  the width the panel has, or the size of an item, in pixels (only a hint)
	 * @param rows  the rows of a page
	 */
	public EmotionAdapter(Context context, int size, int rows, EditText editText) {
		this.context = context;
		this.size = size;
		this.rows = rows;
		// Example: 7 columns and 3 rows give 20 emoji per page, plus the delete key, 21 cells in
		// all.
		this.perPage = COLUMNS * rows - 1;
		this.editText = editText;
		this.emojis = EmojiconHandler.getFaces();
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public EditText getEditText() {
		return editText;
	}

	@Override
	public int getCount() {
		// Ceiling division: 45 faces at 20 per page give (45 + 19) / 20 = 3 pages, and no faces
		// give 0 pages.
		return (emojis.size() + perPage - 1) / perPage;
	}

	@Override
	public Object getItem(int position) {
		int end = Math.min(emojis.size(), (position + 1) * perPage);
		// The last page may be short; with 45 faces, page 2 covers indices 40 to 44.
		return emojis.subList(position * perPage, end);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled page view keeps its GridView, but the adapter and listener are replaced below
		// so that it shows this position's page.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					EmojiconResources.Layout.garberia_emoji_gridview, null);
		}
		GridView grid = (GridView) convertView.findViewById(EmojiconResources.Id.Emoji_GridView);
		final List<Integer> page = (List<Integer>) getItem(position);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new PageAdapter(page));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int index, long id) {
				if (editText == null) {
					return;
				}
				// The delete cell is the one right after the page's emoji, so on a short last page
				// it follows the final emoji. A down and up pair of DEL events lets the EditText
				// delete the way a keyboard would.
				if (index >= page.size()) {
					editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				} else {
					// Character.toChars gives a surrogate pair for code points above U+FFFF, such
					// as the faces from U+1F600.
					String emoji = new String(Character.toChars(page.get(index)));
					// The selection getters give -1 when there is no cursor, so both are clamped
					// to 0. Ordering start and end handles a selection made backwards, and the
					// emoji replaces any selected text.
					int start = Math.max(editText.getSelectionStart(), 0);
					int end = Math.max(editText.getSelectionEnd(), 0);
					editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
				}
			}
		});
		return convertView;
	}

	/** One page: its emoji, then the delete key. */
	private class PageAdapter extends BaseAdapter {

		private final List<Integer> page;

		PageAdapter(List<Integer> page) {
			this.page = page;
		}

		@Override
		public int getCount() {
			return page.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The delete cell has no emoji, so its item is null.
			return position < page.size() ? page.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						EmojiconResources.Layout.gridview_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(EmojiconResources.Id.emojicon_icon);
			if (position < page.size()) {
				icon.setImageResource(EmojiconHandler.getEmojiResource(page.get(position)));
			} else {
				icon.setImageResource(EmojiconResources.Drawable2.omeosft_delete);
			}
			return convertView;
		}
	}
}
