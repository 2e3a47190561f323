/*
 * Stores a fresh photoFileName (generatePhotoId plus ".jpg") on the activity, opens the gallery
 * picker through AvatarCache without passing that name, then closes the photo dialog.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.util.image.AvatarCache;

class PhotoGalleryClickListener implements View.OnClickListener{
	final PersonalDataActivity activity;

	PhotoGalleryClickListener(PersonalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.photoFileName = new StringBuilder(String.valueOf(this.activity.generatePhotoId())).append(".jpg").toString();
		AvatarCache.pickFromGallery(this.activity);
		this.activity.photoDialog.dismiss();
	}
}
