/*
 * Redraws AlbumActivity's grid whenever data.broadcast.action arrives, as GalleryActivity sends
 * after clearing the selection, so the grid matches SelectedPhotos.photos.
 */
package cn.com.beltaren.community.pictures;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlbumReceiver extends BroadcastReceiver {
	
	final AlbumActivity activity;

	AlbumReceiver(AlbumActivity albumActivity) {
		activity = albumActivity;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		activity.adapter.notifyDataSetChanged();
	}
}
