/*
 * Reacts to SMS provider changes, with callbacks arriving on the given handler's thread, by
 * reading the newest inbox row sorted by date descending. If its sender equals a fixed string and
 * its body contains the keyword, the first six-digit run is stored and message 100001 is sent to
 * that handler. Callers then read the result through getCode.
 */
package cn.com.beltaren.main.util.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
	private static String TAG = "SMSContentObserver";
	private Context context;
	private Handler handler;
	/**
	 * Keeps the last non-empty code; a matching message without six digits leaves it unchanged.
	 */
	private String code;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	private int codeCount = 2;
	/**
	 * Matches the first six consecutive digits, so "1234567" yields "123456".
	 */
	private String codePattern = "\\d{6}";// 使用正则表达式提取验证码
	private String keyword = "您的短信验证码";// 验证信息关键字

	@Override
	public void onChange(boolean selfChange) {
		Log.i(TAG, "the sms table has changed");
		Uri smsUri = Uri.parse("content://sms/inbox");
		Cursor cursor = context.getContentResolver().query(smsUri, null, null,
				null, "date desc");
		if (cursor != null) {
			Log.i(TAG, "the number of send is " + cursor.getCount());
			StringBuilder sb = new StringBuilder();
			// Only the newest row is checked; older messages are ignored.
			if (cursor.moveToNext()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				String sender = cursor
						.getString(cursor.getColumnIndex("address"));
				cursor.close();
				// 信息发送方和信息内容
				if (isSenderValid(sender) && hasVerifyKeyword(body)) {
					String code = extractCode(body);
					if (!TextUtils.isEmpty(code))
						this.code = code;

					handler.obtainMessage(100001, sb.toString()).sendToTarget();
				}
			} else {
				cursor.close();
			}
		}
	}

	/**
	 * Uses exact string equality, so a null sender returns false.
	 */
	private boolean isSenderValid(String sender) {
		// 短信发送方
		return " Constants.TELPHONE".equals(sender);
	}

	private boolean hasVerifyKeyword(String body) {
		if (!TextUtils.isEmpty(body)) {
			// The keyword holds no regex metacharacters, so this is a plain substring search.
			return Pattern.compile(keyword).matcher(body).find();
		}
		return false;
	}

	private String extractCode(String body) {
		String code = null;
		if (!TextUtils.isEmpty(body)) {
			Matcher matcher = Pattern.compile(codePattern).matcher(body);
			if (matcher.find())
				code = matcher.group();
		}
		return code;
	}

	public String getCode() {
		return code;
	}
}
