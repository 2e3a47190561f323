/*
 * Stores a new random .jpg name in photoFileName and passes it, with the current photoBitmap, to
 * AvatarCache.openCamera, then closes the photo dialog. The name must be set first because
 * openCamera receives it.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.util.image.AvatarCache;

class UserEditCameraClickListener implements View.OnClickListener {

    final UserEditActivity activity;

    UserEditCameraClickListener(UserEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoFileName = activity.createRandomName() + ".jpg";
        AvatarCache.openCamera(activity,
                activity.photoFileName, activity.photoBitmap);
        activity.photoDialog.dismiss();
    }

}
