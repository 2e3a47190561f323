/*
 * Sends a consultation built by activity.buildConsultJson to the server as the
 * SubmitQuestionToDoctor request, then posts the outcome to resultHandler through
 * DoConsultAcitivity.postMessage. The server's err_code goes out with its msg, 0 on success. A
 * null reply or any parsing failure posts 2000 with a null message.
 */
package cn.com.beltaren.main.doctor;

import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import cn.com.beltaren.util.async.ApiClient;

class DoConsultSubmitTask implements Runnable {

	private final String firstText;

	private final Handler resultHandler;

	private final String secondText;

	private final String extraText;

	final DoConsultAcitivity activity;

	private final int typeCode;

	DoConsultSubmitTask(DoConsultAcitivity activity, String firstText,
			String secondText, int typeCode, String extraText,
			Handler resultHandler) {
		this.activity = activity;
		this.firstText = firstText;
		this.secondText = secondText;
		this.typeCode = typeCode;
		this.extraText = extraText;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		String resultStr = null;
		HashMap<String, Object> PARAMS = new HashMap<String, Object>();
		String dataJson = activity.buildConsultJson(firstText, secondText,
				typeCode, extraText);
		PARAMS.put("dataJson", dataJson);
		Log.e("SubmitQuestionToDoctor", "PARAMS::" + PARAMS.toString());

		// No try surrounds this call, so an exception thrown by ApiClient.request ends run without
		// posting anything to resultHandler.
		resultStr = ApiClient.request("SubmitQuestionToDoctor",
				PARAMS);
		Log.e("SubmitQuestionToDoctor", "resultStr::" + resultStr);
		if (resultStr != null) {
			try {
				JSONObject jsonObjRefresh = new JSONObject(resultStr);
				int err_code = jsonObjRefresh.getInt("err_code");
				// A reply missing err_code or msg lands in the catch below and is posted as 2000.
				String msg = jsonObjRefresh.getString("msg");
				if (err_code == 0) {
					DoConsultAcitivity.postMessage(0, resultHandler, msg);
				} else {
					DoConsultAcitivity.postMessage(err_code, resultHandler, msg);
				}
			} catch (Exception e) {
				DoConsultAcitivity.postMessage(2000,
						resultHandler, null);
				e.printStackTrace();
			}
		} else {
			DoConsultAcitivity.postMessage(2000,
					resultHandler, null);
		}
	}
}
