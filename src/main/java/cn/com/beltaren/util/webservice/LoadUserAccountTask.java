/*
 * Loads the member's account from GetMemberAccount, stores the returned gold and exp through
 * UserData, and reports to the handler via DataSyncer.sendResult. The request is the common
 * parameters from DataSyncer.buildCommonParams, wrapped as one dataJson string. On err_code 0 the
 * message code is 4015 with msg as payload, not the data object. Any other code passes msg
 * through, and a null reply or any exception sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.data.UserData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取用户账户（金币、经验等），成功时保存并发送 4015（0 是签到奖励的消息）
 */
class LoadUserAccountTask implements Runnable {

	final DataSyncer syncer;
	private final Context context;
	private final Handler handler;

	LoadUserAccountTask(DataSyncer dataSyncer, Context context, Handler handler) {
		this.syncer = dataSyncer;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Sets the syncer's shared config field from the application context before the request;
		// this line sits outside the try, so a failing cast is not turned into a 2000 message.
		syncer.config = (Config) context.getApplicationContext();
		try {
			JSONObject params = new JSONObject(DataSyncer.buildCommonParams(context));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("dataJson", params.toString());

			String resultStr = ApiClient.callService("GetMemberAccount", map);
			Log.v("DataSyncer", "GetMemberAccount::resultStr::" + resultStr);
			// 2000 when there is no response or it cannot be read; a nonzero err_code is passed on with msg.
			if (resultStr == null) {
				syncer.sendResult(handler, 2000, null);
				return;
			}
			JSONObject jobj = new JSONObject(resultStr);
			int code = jobj.getInt("err_code");
			String msg = jobj.getString("msg");
			if (code == 0) {
				JSONObject data = jobj.getJSONObject("data");
				// Gold is saved before exp, so if exp is missing the new gold is already stored
				// when the catch sends 2000.
				UserData.setGold(context, data.getInt("gold"));
				UserData.setExp(context, data.getInt("exp"));
				syncer.sendResult(handler, 4015, msg);
			} else {
				syncer.sendResult(handler, code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			syncer.sendResult(handler, 2000, null);
		}
	}
}
