/*
 * Pulls single fields out of a JSON response string and posts Handler messages. Each parser
 * catches JSONException and then returns a fixed default.
 */
package cn.com.beltaren.util.webservice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseUtil {
	
	public static int parseRetCode(String jsonStr) {
		// -1 is returned when the text does not parse or has no integer ret, so a server that
		// sends ret -1 cannot be told apart from a parse failure.
		int ret = -1;
		try {
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			JSONObject parentNode = (JSONObject) jsonParser.nextValue();
			ret = parentNode.getInt("ret");
		} catch (JSONException ex) {
			Log.d("test", "JSONException::ex");
		}
		return ret;
	}

	public static String parseMessage(String jsonStr) {
		// The fallback is a fixed Chinese "unknown exception" text, returned whenever message is
		// missing or the text does not parse.
		String msg = "未知异常";
		try {
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			JSONObject parentNode = (JSONObject) jsonParser.nextValue();
			msg = parentNode.getString("message");
		} catch (JSONException ex) {
			Log.d("test", "JSONException::ex");
		}
		return msg;
	}
	public static int parseErrCode(String jsonStr) {
		int err_code = -1;
		try {
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			JSONObject parentNode = (JSONObject) jsonParser.nextValue();
			err_code = parentNode.getInt("err_code");
		} catch (JSONException ex) {
			Log.d("test", "JSONException::ex");
		}
		return err_code;
	}
	
	/**
	 * Takes the handler first, unlike AccountSync.sendMessage, and drops the message without error
	 * when the handler is null.
	 */
	public static void sendMessage(Handler handler, int what, Object object) {
		Message message = new Message();
		message.what = what;
		message.obj = object;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
}
