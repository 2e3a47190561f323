/*
 * Sends a question payload, already serialized by the caller, as dataJson to
 * SubmitQuestionToDoctor, then reports err_code and msg to the handler. A null response or any
 * exception reports 2000 with no payload.
 */
package cn.com.beltaren.util.webservice;

import android.os.Handler;

import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 提交问题的后台任务实现。
 */
class SubmitQuestionTask implements Runnable {

	private final String dataJson;
	private final Handler handler;
	
	/**
	 * No Context is needed, since no stored user data is read and dataJson is sent as given.
	 */
	SubmitQuestionTask(String dataJson, Handler handler) {

		this.dataJson = dataJson;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", dataJson);
		
		String resultStr = ApiClient.callService("SubmitQuestionToDoctor", params);
		
		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				if (errCode == 0) {
					
					AccountSync.sendMessage(0, handler, msg);
				}else {
					
					AccountSync.sendMessage(errCode, handler, msg);
				}
			} catch (Exception e) {
				
				AccountSync.sendMessage(2000, handler, null);
				e.printStackTrace();
			}
		} else {
			
			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
