// Stand-in for the Umeng share SDK's image attachment (com.umeng.socialize.media.UMImage),
// which no registry serves: an image resource of the app.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final Context context;
	private final int resId;

	/**
	 * Only a resource id here; the SDK also builds images from a URL, a file or a bitmap.
	 */
	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	public Context getContext() {
		return context;
	}

	public int getResId() {
		return resId;
	}
}
