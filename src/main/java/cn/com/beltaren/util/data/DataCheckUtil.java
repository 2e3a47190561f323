/*
 * Static input checks built on patterns compiled once. Each check returns false for null, except
 * isEmpty, which counts null as empty.
 */
package cn.com.beltaren.util.data;

import java.util.regex.Pattern;

/**
 * 输入检查：手机号、邮箱、密码、昵称。
 */
public class DataCheckUtil {

	/**
	 * A 1 followed by exactly ten digits: 13812345678 passes, while a number with a country prefix
	 * or spaces fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 密码：可见 ASCII 字符，不含空格 */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]+$");
	/** 昵称：字母、数字、下划线、汉字 */
	private static final Pattern NICKNAME = Pattern.compile("^[\\w\\u4e00-\\u9fa5]*$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 11 位手机号 */
	public static boolean isPhoneNumber(String str) {
		return str != null && PHONE.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	public static boolean isValidEmail(String str) {
		return isEmail(str);
	}

	/** 长度在 min..max 之间 */
	public static boolean isValidLength(String str, int min, int max) {
		// Length counts UTF-16 chars, so each common Chinese character counts as one.
		return str != null && str.length() >= min && str.length() <= max;
	}

	/** 长度在 min..max 之间且只含可见 ASCII 字符 */
	public static boolean isValidPassword(String str, int min, int max) {
		return isValidLength(str, min, max) && PASSWORD.matcher(str).matches();
	}

	/** 昵称含字母、数字、下划线、汉字以外的字符 */
	public static boolean hasIllegalChars(String str) {
		// The nickname pattern uses *, so it also matches an empty string, and an empty nickname
		// is never flagged here.
		return str != null && !NICKNAME.matcher(str).matches();
	}

	/** 显示名是手机号时要打码 */
	public static boolean needsFormat(String str) {
		return isPhoneNumber(str);
	}
}
