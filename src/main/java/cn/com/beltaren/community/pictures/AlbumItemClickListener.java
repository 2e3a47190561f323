/*
 * Handles taps on AlbumActivity's grid: it maps a grid position to activity.photos, then updates
 * the static SelectedPhotos.photos list and the finish label.
 */
package cn.com.beltaren.community.pictures;

import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.ImageGridAdapter;
import cn.com.beltaren.community.pictures.util.PhotoItem;
import cn.com.beltaren.community.pictures.util.SelectConfig;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;

import java.util.ArrayList;

class AlbumItemClickListener implements ImageGridAdapter.ItemClickCallback {
	final AlbumActivity activity;

	AlbumItemClickListener(AlbumActivity albumActivity) {
		activity = albumActivity;
	}

	@Override
	public void onItemChecked(ToggleButton toggleButton, int position,
			boolean isChecked, Button chooseButton) {
		// Single-pick mode replaces the selection with a new list that holds only the tapped
		// photo, then closes the screen.
		if (activity.isLeaflets) {
			SelectedPhotos.photos = new ArrayList<PhotoItem>();
			SelectedPhotos.photos.add(activity.photos.get(position));
			activity.finish();
		} else {
			// At the limit the toggle is undone first. A tap on a photo that is already selected
			// still unselects it, while a new photo only raises the toast. For example, with 9 of
			// 9 chosen, tapping a chosen photo drops the count to 8.
			if ((SelectedPhotos.photos.size()) >= SelectConfig.maxCount) {
				toggleButton.setChecked(false);
				chooseButton.setSelected(false);
				if (!activity.toggleSelection(activity.photos.get(position))) {
					Toast.makeText(activity, R.string.only_choose_num, 200)
							.show();
				}
				return;
			}

			if (isChecked) {
				chooseButton.setSelected(true);
				SelectedPhotos.photos.add(activity.photos.get(position));
				activity.okButton.setText(activity.getResources().getString(
						R.string.finish_ok)
						+ "(" + SelectedPhotos.photos.size() + "/"
						+ SelectConfig.maxCount + ")");
			} else {
				SelectedPhotos.photos.remove(activity.photos.get(position));
				chooseButton.setSelected(false);
				activity.okButton.setText(activity.getResources().getString(
						R.string.finish_ok)
						+ "(" + SelectedPhotos.photos.size() + "/"
						+ SelectConfig.maxCount + ")");
			}
		}
		activity.updateOkButton();
	}
}
