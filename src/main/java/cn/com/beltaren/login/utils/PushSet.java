/*
 * Sends push alias and tag settings to JPush. Every request carries a fresh sequence number from a
 * static counter shared by all instances. A null context argument falls back to the application
 * context kept at construction, so an instance holds no activity.
 */
package cn.com.beltaren.login.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送设置：登录后把用户 id 设为推送别名（1001），或设置推送标签（1002）
 */
public class PushSet {

	private final Context context;
	/** 每次设置请求的序号，推送服务用它对应回调 */
	private static int sequence = 0;

	public PushSet(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 设置别名（1001，参数为用户 id）
	 */
	public void setAlias(Context ctx, String alias) {
		JPushInterface.setAlias(ctx == null ? context : ctx, nextSequence(), alias);
	}

	/**
	 * 设置标签（1002），多个标签以逗号分隔
	 */
	public void setTag(Context ctx, String tags) {
		Set<String> tagSet = new HashSet<String>();
		if (tags != null) {
			// Splits on commas and drops blank pieces: " a, ,b,a" gives {"a","b"}, and a null
			// string gives an empty set.
			for (String tag : tags.split(",")) {
				if (tag.trim().length() > 0) {
					tagSet.add(tag.trim());
				}
			}
		}
		JPushInterface.setTags(ctx == null ? context : ctx, nextSequence(), tagSet);
	}

	/** 同 setAlias */
	public void onSignInPush(Context ctx, String alias) {
		setAlias(ctx, alias);
	}

	/** 同 setTag */
	public void onCallBackPush(Context ctx, String tags) {
		setTag(ctx, tags);
	}

	/**
	 * It is synchronized so that calls from several threads never get the same number.
	 */
	private static synchronized int nextSequence() {
		return ++sequence;
	}
}
