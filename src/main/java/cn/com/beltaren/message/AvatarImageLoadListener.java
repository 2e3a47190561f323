/*
 * Sets the header of a PersonalHomepageActivity from an image loader callback. While the image is
 * loading, or if loading fails or is cancelled, the header shows the common avatar background
 * colour. Once loading completes, the header shows the loaded bitmap instead.
 */
package cn.com.beltaren.message;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import cn.com.beltaren.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarImageLoadListener implements ImageLoadingListener {

	final PersonalHomepageActivity activity;

	AvatarImageLoadListener(PersonalHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		activity.headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.common_avator_bg));
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		activity.headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.common_avator_bg));
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		// setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
		// setBackgroundDrawable with the same drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			activity.headerLayout.setBackground(new BitmapDrawable(arg2));
		} else {
			activity.headerLayout
					.setBackgroundDrawable(new BitmapDrawable(arg2));
		}
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		activity.headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.common_avator_bg));
	}
}
