/*
 * Handles messages for a BaseActivity through the handler that initHandler creates. Codes 4018 and
 * 4019 both read the exp and gold integers from a JSONObject body and show them in a toast; gold
 * is passed only when it is nonzero. Code 111 only logs, and other codes are ignored.
 */
package cn.com.beltaren.util.myactivity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.beltaren.util.toast.ToastUtil;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity base) {
		this.activity = base;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 4018: {
			JSONObject body = (JSONObject) msg.obj;

			try {
				int exp = body.getInt("exp");
				// Holds the body's gold value. Zero selects the toast call that passes null in its
				// place.
				int errorCode = body.getInt("gold");
				if (errorCode != 0) {

					ToastUtil.show(activity.context,
							"",
							errorCode + "", exp + "");

				} else {

					ToastUtil.show(activity.context,
							"", null, exp
									+ "");

				}
			} catch (JSONException e) {
				// A missing key or a non-integer value lands here, and no toast is shown.
				e.printStackTrace();
			}

		}

			break;

		case 4019: {
			JSONObject body = (JSONObject) msg.obj;

			try {
				int exp = body.getInt("exp");
				int errorCode = body.getInt("gold");
				if (errorCode != 0) {

					ToastUtil.show(activity.context,
							"",
							errorCode + "", exp + "");

				} else {

					ToastUtil.show(activity.context,
							"", null, exp
									+ "");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

			break;
		case 111: {
			Log.v("", "");
		}
			break;
		default:

			break;
		}

	}
}
