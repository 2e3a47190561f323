/*
 * Runnable that fetches a family entry's avatar through BitmapLoader using the activity's cache
 * path, stores it on the activity and in the shared AppMusicState field, and on success posts
 * message 5556 to the activity's handler (MainHandler's 5556 case reloads the family list and
 * refreshes the profile).
 */
package cn.com.beltaren.main;

import android.util.Log;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.image.BitmapLoader;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.webservice.JsonResponseUtil;

class AvatarLoadTask implements Runnable {
	private final FamilyInfo avatarInfo;
	final NewMainActivity activity;

	AvatarLoadTask(NewMainActivity activity, FamilyInfo avatarInfo) {
		this.activity=activity;
		this.avatarInfo = avatarInfo;
	}

	@Override
	public void run() {
		// A null info skips everything, leaving both bitmap fields unchanged.
		if (avatarInfo != null) {
			BitmapLoader loader = new BitmapLoader();

			activity.avatarBitmap = loader.loadBitmap(activity.config.getCachePath(), avatarInfo.getAvatarUrl());

			AppMusicState.avatarBitmap = activity.avatarBitmap;

			if (activity.avatarBitmap != null) {
				Log.v("loadAva", "hhh");

				JsonResponseUtil.sendMessage(activity.handler, 5556, null);
			} else {
				Log.v("loadAva", "xxx");
			}
		}
	}
}
