/*
 * Handles a tap on a picture of the folder grid and keeps SelectedPhotos.photos in step with the
 * toggles. It reads the picture from ShowAllPhotoActivity.photos by position and refreshes the
 * activity's OK button after each change.
 */
package cn.com.beltaren.community.pictures;

import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.beltaren.R;
import cn.com.beltaren.community.pictures.util.ImageGridAdapter;
import cn.com.beltaren.community.pictures.util.SelectConfig;
import cn.com.beltaren.community.pictures.util.SelectedPhotos;

class ShowAllPhotoItemClickListener implements ImageGridAdapter.ItemClickCallback {
	final ShowAllPhotoActivity activity;

	ShowAllPhotoItemClickListener(ShowAllPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChecked(ToggleButton toggleButton, int position,
			boolean isChecked, Button chooseButton) {
		// At the cap, a tap can only deselect; choosing one more shows the toast.
		if (SelectedPhotos.photos.size() >= SelectConfig.maxCount && isChecked) {
			toggleButton.setChecked(false);
			chooseButton.setSelected(false);
			// remove compares PhotoItem objects by identity, since PhotoItem does not override
			// equals; the toast shows only when the tapped picture was not already chosen.
			if (!SelectedPhotos.photos.remove(ShowAllPhotoActivity.photos.get(position))) {
				Toast.makeText(activity, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
			}
			activity.updateOkButton();
			return;
		}
		if (isChecked) {
			chooseButton.setSelected(true);
			// Safe from going past the cap only because the check above runs first; with maxCount
			// 9 and 8 chosen, the ninth is added and the tenth is refused.
			SelectedPhotos.photos.add(ShowAllPhotoActivity.photos.get(position));
		} else {
			chooseButton.setSelected(false);
			SelectedPhotos.photos.remove(ShowAllPhotoActivity.photos.get(position));
		}
		activity.updateOkButton();
	}
}
