/*
 * A serializable holder for the three values a third-party sign-in returns, all kept as text;
 * nothing here parses the expiry.
 */
package cn.com.beltaren.util.model;


import java.io.Serializable;

/**
 * What a third-party sign-in (WeChat, QQ) gives back: the open id, access token and expiry date.
 */
public class OpenPlatformToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String openId;
	private String accessToken;
	private String expiryDate;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Override
	public String toString() {
		// The access token is left out of this text, so printing the object shows only the open id
		// and the expiry.
		return "OpenPlatformToken [openId=" + openId + ", expiryDate=" + expiryDate + "]";
	}
}
