/*
 * Looks up a string resource named "error_" plus the code at run time. All public methods route to
 * the three-argument getMessage; the two-argument forms pass no server message.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;

/**
 * Text for a result code: the string resource error_<code> when the app has one (2000 is the
 * no-reply / no-network code), otherwise the message the server sent, otherwise null.
 */
public class ErrorMessageUtil {

	public static String getMessage(Context context, int code) {
		return getMessage(context, code, null);
	}

	public static String getMessage(Context context, int code, String message) {
		// For example, code 2000 looks up error_2000, and a negative code such as -22 looks up
		// "error_-22".
		int id = context.getResources().getIdentifier("error_" + code, "string",
				context.getPackageName());
		// An id of 0 means no such resource. A local text always wins over the server's message.
		if (id != 0) {
			return context.getString(id);
		}
		return message;
	}

	public static String getErrorMessage(Context context, int code) {
		return getMessage(context, code, null);
	}

	public static String getErrorMessage(Context context, int code, String message) {
		return getMessage(context, code, message);
	}

	public static String resolveErrorMessage(Context context, int code, String message) {
		return getMessage(context, code, message);
	}
}
