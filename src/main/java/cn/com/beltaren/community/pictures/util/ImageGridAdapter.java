/*
 * Shows a folder's pictures as a grid of square cells built in code and reports each toggle change
 * to an ItemClickCallback. The chosen state comes from the selected list given at construction,
 * matched by object identity because PhotoItem does not override equals. The callback, not the
 * adapter, decides whether the change stands and updates the lists.
 */
package cn.com.beltaren.community.pictures.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.util.List;

/**
 * The pictures of a folder as a grid; each cell has a toggle over the picture and a check mark
 * (the choose button) that is selected while the picture is chosen. A tap on the toggle is handed
 * to the ItemClickCallback with the new state.
 */
public class ImageGridAdapter extends BaseAdapter {

	/** Told when a picture's toggle changes. */
	public interface ItemClickCallback {
		void onItemChecked(ToggleButton toggleButton, int position, boolean isChecked,
				Button chooseButton);
	}

	private final Context context;
	private final List<PhotoItem> photos;
	/**
	 * Read only to draw the initial state of each cell; the adapter never changes it.
	 */
	private final List<PhotoItem> selected;
	private ItemClickCallback itemClickCallback;

	public ImageGridAdapter(Context context, List<PhotoItem> photos, List<PhotoItem> selected) {
		this.context = context;
		this.photos = photos;
		this.selected = selected;
	}

	public void setItemClickCallback(ItemClickCallback callback) {
		this.itemClickCallback = callback;
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cells are a quarter of the screen's width, and the check mark is a quarter of that; on a
		// 1080-pixel screen that is 270 and 67.
		int size = context.getResources().getDisplayMetrics().widthPixels / 4;
		FrameLayout cell;
		ImageView image;
		final ToggleButton toggle;
		final Button choose;
		if (convertView == null) {
			cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(size, size));
			toggle = new ToggleButton(context);
			// A transparent toggle with no text covers the whole picture, so it catches the taps
			// while the picture stays visible.
			toggle.setBackgroundColor(0);
			toggle.setTextOn("");
			toggle.setTextOff("");
			toggle.setText("");
			cell.addView(toggle, new FrameLayout.LayoutParams(size, size));
			choose = new Button(context);
			int mark = size / 4;
			cell.addView(choose, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.RIGHT));
		} else {
			cell = (FrameLayout) convertView;
			image = (ImageView) cell.getChildAt(0);
			toggle = (ToggleButton) cell.getChildAt(1);
			choose = (Button) cell.getChildAt(2);
		}
		PhotoItem item = photos.get(position);
		image.setImageBitmap(item.getBitmap());
		boolean chosen = selected != null && selected.contains(item);
		// The old listener is removed first so that setting the state of a reused cell does not
		// report a tap for the picture it showed before.
		toggle.setOnCheckedChangeListener(null);
		toggle.setChecked(chosen);
		choose.setSelected(chosen);
		// The new listener captures this position and these views, so the callback gets the
		// picture now shown in the cell.
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (itemClickCallback != null) {
					itemClickCallback.onItemChecked(toggle, position, isChecked, choose);
				}
			}
		});
		return cell;
	}
}
