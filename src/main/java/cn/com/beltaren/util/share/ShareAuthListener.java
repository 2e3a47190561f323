/*
 * Receives the social SDK's authorization callbacks for a ShareUtil and only writes one verbose
 * log line per outcome under the tag UMAuthListener; the stored owner is never read.
 */
package cn.com.beltaren.util.share;

import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
	final ShareUtil owner;

	ShareAuthListener(ShareUtil owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int arg1) {
		Log.v("UMAuthListener", "onCancel");
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int arg1,
			Map<String, String> arg2) {
		Log.v("UMAuthListener", "onComplete");
	}

	@Override
	public void onError(SHARE_MEDIA platform, int arg1, Throwable arg2) {
		Log.v("UMAuthListener", "onError");
	}

}
