/*
 * Static text helpers for display and ids: phone masking, random strings, unique local ids, the
 * current time and a device label.
 */
package cn.com.beltaren.util.data;

import java.util.Random;
import java.util.UUID;

import android.os.Build;

/**
 * 文本格式工具：手机号打码、随机串、本地 id、设备 id。
 */
public class TextFormatUtil {

	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	/** 手机号中间四位打码：13812345678 → 138****5678 */
	public static String maskPhoneNumber(String phone) {
		// Null or anything shorter than 11 chars comes back unchanged. Longer input keeps
		// everything from index 7, so a 12-char string keeps its last 5 chars.
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 显示用的名字：手机号打码 */
	public static String format(String name) {
		return maskPhoneNumber(name);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return TimeUtil.getCurrentTime();
	}

	/** 8 位随机小写字母和数字 */
	public static String getRandomString() {
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			// Eight picks from 36 characters give 36^8 possible strings.
			builder.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return builder.toString();
	}

	/** 新的本地记录 id */
	public static String newLocalId() {
		// Removing the hyphens leaves a 32-char hex string.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 本机的设备标识：厂商_型号 */
	public static String getDeviceId() {
		// Every install on the same maker and model gets the same label, so it identifies the
		// hardware type, not one device.
		return Build.MANUFACTURER + "_" + Build.MODEL;
	}
}
