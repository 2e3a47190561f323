// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction), which no
// registry serves: share() records the content in UMShareAPI's list of shares and reports the
// result to the callback on the main thread, as the SDK does when the platform returns.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String title;
	private String text;
	private String targetUrl;
	private UMImage media;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public UMImage getMedia() {
		return media;
	}

	public void share() {
		final SHARE_MEDIA sharedTo = platform;
		if (sharedTo != null) {
			UMShareAPI.shares.add(this);
		}
		if (callback == null) {
			return;
		}
		final UMShareListener listener = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sharedTo == null) {
					listener.onError(null, new IllegalStateException("no platform"));
				} else {
					// Every share with a platform ends in onResult here; with the SDK the listener
					// may also get onError or onCancel from the platform.
					listener.onResult(sharedTo);
				}
			}
		});
	}
}
