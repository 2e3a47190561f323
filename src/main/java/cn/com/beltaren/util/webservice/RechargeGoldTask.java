/*
 * Redeems a recharge card by sending member id, client key, cardNumber and pinNumber as separate
 * parameters to RechargeableGoldWithCard. On err_code 0 the handler gets code 0 with msg, the
 * returned gold is added to the stored balance, and a toast shows the amount between two string
 * resources. Other codes forward msg, and a null response or any exception reports 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.util.common.tools.PathUtils;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @func 充值盖乐币的后台任务实现
 */
class RechargeGoldTask implements Runnable {

	private final Context context;
	private final String cardNumber;
	private final String pinNumber;
	private final Handler handler;

	RechargeGoldTask(Context context, String cardNumber, String pinNumber,
			Handler handler) {
		
		this.context = context;
		this.cardNumber = cardNumber;
		this.pinNumber = pinNumber;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("memberId", UserData.getMemberId(context));
		params.put("clientKey", UserData.getClientKey(context));
		params.put("cardNumber", cardNumber);
		params.put("pinNumber", pinNumber);

		String resultStr = ApiClient.callService("RechargeableGoldWithCard", params);
		Log.v("GoldRecharge", "resultStr::" + resultStr);

		if (resultStr != null) {
			
			try {

				JSONObject jobj = new JSONObject(resultStr);
				int errCode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");

				if (errCode == 0) {

					JSONObject data = jobj.getJSONObject("data");
					// The handler hears of success before data.gold is read, so a reply missing
					// gold sends code 0 and then also 2000 from the catch, leaving the balance
					// unchanged.
					AccountSync.sendMessage(0, handler, msg);
					
					int gold = data.getInt("gold");
					// The balance is updated locally by adding the credited amount rather than
					// being reloaded. For example, a stored 50 plus a returned 30 becomes 80.
					UserData.setGold(context, UserData.getGold(context) + gold);
					
					PathUtils.showToast(
							context,
							context.getResources().getString(
									R.string.gold_recharge_success)
									+ gold
									+ context.getResources()
											.getString(
													R.string.gold_recharge_success2));
					
				} else {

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
