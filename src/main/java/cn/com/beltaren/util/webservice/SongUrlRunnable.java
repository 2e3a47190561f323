/*
 * Looks up the download URL of one audio via GetAudioDownloadURL and reports it twice: to the
 * optional ResultCallback and to the handler. On each path the callback runs first, with the url
 * on success and null on failure, and then the handler message is sent. Success sends 0 with the
 * url, another err_code sends msg, and a null reply or parse failure sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.screen.ResultCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 下载音频：取得音频的下载地址 data.url，交给回调并以 0 发送；失败时回调得到 null
 */
class SongUrlRunnable implements Runnable {

	private final Context context;
	private final String domain;
	private final String song;
	private final ResultCallback callback;
	private final Handler handler;

	SongUrlRunnable(Context context, String domain, String song, ResultCallback callback, Handler handler) {
		this.context = context;
		this.domain = domain;
		this.song = song;
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		params.put("domain", domain);
		// The song argument is sent as audio_id, together with domain.
		params.put("audio_id", song);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", new JSONObject(params).toString());

		String resultStr = ApiClient.callService("GetAudioDownloadURL", map);
		Log.v("HypnotistWSUtil", "GetAudioDownloadURL::resultStr::" + resultStr);

		// 2000 when there is no response or it cannot be read; a nonzero err_code is passed on with msg.
		if (resultStr == null) {
			if (callback != null) {
				callback.onResult(null);
			}
			AccountSync.sendMessage(2000, handler, null);
			return;
		}
		try {
			JSONObject jobj = new JSONObject(resultStr);
			int errCode = jobj.getInt("err_code");
			String msg = jobj.getString("msg");
			if (errCode == 0) {
				// A reply with err_code 0 but no data.url throws here and is handled as a failure,
				// so the callback gets null and the handler 2000.
				String url = jobj.getJSONObject("data").getString("url");
				if (callback != null) {
					callback.onResult(url);
				}
				// The handler gets the url string itself, not the data object that the other
				// code-0 messages carry.
				AccountSync.sendMessage(0, handler, url);
			} else {
				if (callback != null) {
					callback.onResult(null);
				}
				AccountSync.sendMessage(errCode, handler, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(null);
			}
			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
