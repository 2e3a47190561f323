/*
 * Turns the reply to the task query started after a successful share into a toast: code 0 carries
 * a JSON object with experience and gold counts, code 111 is marked as a failed request, and other
 * codes are ignored.
 */
package cn.com.beltaren.util.share;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.util.toast.ToastUtil;

class ShareResultHandler extends Handler {
	final ShareResultListener listener;

	ShareResultHandler(ShareResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			JSONObject obj = (JSONObject) msg.obj;
			// A missing or non-integer "exp" or "gold" throws JSONException, which skips both the
			// toast and the analytics event.
			try {
				int exp = obj.getInt("exp");
				int bean = obj.getInt("gold");

				// Zero gold passes null for the gold text; for example exp 5 and gold 0 gives
				// (null, "5"), while gold 3 gives ("3", "5").
				if (bean == 0) {
					ToastUtil.showMessage(listener.owner.context,""  ,null,"" + exp);
				} else {
					ToastUtil.showMessage(listener.owner.context,""  ,""+ bean,"" + exp);
				}
				MobclickAgent.onEvent(listener.owner.context, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;

		// 请求失败
		case 111:
			ToastUtil.showMessage(listener.owner.context,"",null,null);
			break;

		default:
			break;
		}
	}
}
