/*
 * Stores a new random .jpg name in photoFileName, opens the album through AvatarCache and closes
 * the photo dialog. UploadPhotoTask2 later reads the file under that name.
 */
package cn.com.beltaren.login;

import android.view.View;

import cn.com.beltaren.util.image.AvatarCache;

class UserEditAlbumClickListener implements View.OnClickListener{

    final UserEditActivity activity;

    UserEditAlbumClickListener(UserEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoFileName = activity.createRandomName() + ".jpg";

        AvatarCache.openAlbum(activity);
        activity.photoDialog.dismiss();
    }

}
