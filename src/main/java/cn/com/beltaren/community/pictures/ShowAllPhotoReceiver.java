/*
 * Redraws ShowAllPhotoActivity's grid whenever data.broadcast.action arrives, as GalleryActivity
 * sends after clearing the selection, so the grid reflects SelectedPhotos.photos.
 */
package cn.com.beltaren.community.pictures;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowAllPhotoReceiver extends BroadcastReceiver {
	final ShowAllPhotoActivity activity;

	ShowAllPhotoReceiver(ShowAllPhotoActivity showAllPhotoActivity) {
		activity = showAllPhotoActivity;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		activity.adapter.notifyDataSetChanged();
	}
}
