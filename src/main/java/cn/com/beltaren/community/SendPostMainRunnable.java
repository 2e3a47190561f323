/*
 * Background step of posting from the main screen: it builds dataJson, calls the AddThread API and
 * passes err_code and msg to the activity.
 */
package cn.com.beltaren.community;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.async.ApiClient;

class SendPostMainRunnable implements Runnable {
	final SendPostMainActivity activity;

	SendPostMainRunnable(SendPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// A fresh PostEntity is set before the call, so a later success returns this new
			// object and not the previous post.
			activity.postEntity = new PostEntity();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("dataJson", activity.buildPostParams());

			String result = ApiClient.post("AddThread", params);

			Log.e(SendPostMainActivity.TAG, "jsonjson1" + result);
			if (result != null) {
				JSONObject json = new JSONObject(result);
				json.getInt("ret");
				int resultCode = json.getInt("err_code");
				String msg = json.getString("msg");
				activity.handleResult(resultCode, (Object) msg);
			} else {
				// A null response becomes error code 2000; any exception, including a missing JSON
				// key, becomes code 1.
				activity.showError(2000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.showError(1);
		}
	}
}
