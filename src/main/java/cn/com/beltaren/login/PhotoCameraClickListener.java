/*
 * Builds a new photo name from generatePhotoId plus ".jpg" (id 42 gives 42.jpg) and stores it in
 * photoFileName. It then starts camera capture through AvatarCache under that name in photoDir,
 * and closes the photo dialog.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.util.image.AvatarCache;

class PhotoCameraClickListener implements View.OnClickListener {
	final PersonalDataActivity activity;

	PhotoCameraClickListener(PersonalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.photoFileName = new StringBuilder(String.valueOf(this.activity.generatePhotoId())).append(".jpg").toString();
		AvatarCache.takePhoto(this.activity, this.activity.photoFileName, this.activity.photoDir);
		this.activity.photoDialog.dismiss();
	}
}
