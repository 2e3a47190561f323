/*
 * Background step of posting from SendPostActivity: it sends the post JSON to AddThread, records
 * the new thread id and anonymity on postEntity, then reports err_code and msg through
 * handleResult.
 */
package cn.com.beltaren.community;

import java.util.HashMap;

import org.json.JSONObject;

import cn.com.beltaren.community.entity.PostEntity;
import cn.com.beltaren.util.async.JsonPostService;

class SendPostRunnable implements Runnable {
	final SendPostActivity activity;

	SendPostRunnable(SendPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// A new PostEntity is created before the request, so the ids set below land on a fresh
			// object.
			activity.postEntity = new PostEntity();
			params.put("dataJson", activity.buildPostJson());
			String result = JsonPostService.post("AddThread", params);
			if (result != null) {
				JSONObject json = new JSONObject(result);
				json.getInt("ret");
				int resultCode = json.getInt("err_code");
				String msg = json.getString("msg");

				// When "data" is present, its id goes to both threadId and postEntity; without it,
				// threadId is reset to 0.
				if (json.has("data")) {
					String postString = json.getString("data");
					JSONObject dataJson = new JSONObject(postString);
					activity.threadId = dataJson.getInt("id");
					activity.postEntity.setThreadId(dataJson.getInt("id"));
					activity.postEntity.setAnonymous(activity.isAnonymous);
				} else {
					activity.threadId = 0;
				}

				activity.handleResult(resultCode, (Object) msg);
			} else {
				// No response maps to code 2000 and any exception to code 1, both without a
				// message.
				activity.handleResult(2000, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handleResult(1, null);
		}
	}
}
