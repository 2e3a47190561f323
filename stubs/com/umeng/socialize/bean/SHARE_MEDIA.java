// Stand-in for the Umeng share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA),
// which no registry serves: the platforms this app shares to or signs in with.
package com.umeng.socialize.bean;

/**
 * The SDK's enum lists many more platforms than these five.
 */
public enum SHARE_MEDIA {
	WEIXIN("com.tencent.mm"),
	WEIXIN_CIRCLE("com.tencent.mm"),
	QQ("com.tencent.mobileqq"),
	QZONE("com.tencent.mobileqq"),
	SINA("com.sina.weibo");

	/** Package of the client app that carries this platform. */
	private final String clientPackage;

	SHARE_MEDIA(String clientPackage) {
		this.clientPackage = clientPackage;
	}

	public String getClientPackage() {
		return clientPackage;
	}
}
