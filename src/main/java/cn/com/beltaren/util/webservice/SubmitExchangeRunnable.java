/*
 * Submits an exchange of goods for points via SubmitExchange. The request sends the goods id and
 * quantity from the MallExchangeInfo and the name, phone, postcode and address from the
 * MallAddress, along with the identity fields. On success the reply's data is not read: the
 * handler gets back the same exchangeInfo object the runnable was built with. Other err_codes
 * carry msg, and a null reply or parse failure sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.vip.mall.entity.MallAddress;
import cn.com.beltaren.vip.mall.entity.MallExchangeInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 积分兑换：商品、数量和收货地址，成功时以 0 发送兑换信息
 */
class SubmitExchangeRunnable implements Runnable {

	private final Context context;
	private final MallExchangeInfo exchangeInfo;
	private final MallAddress address;
	private final Handler handler;

	SubmitExchangeRunnable(Context context, MallExchangeInfo exchangeInfo, MallAddress address, Handler handler) {
		this.context = context;
		this.exchangeInfo = exchangeInfo;
		this.address = address;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		// Both exchangeInfo and address must be non-null; a null one throws before the try, so no
		// message reaches the handler.
		params.put("goods_id", exchangeInfo.getGoodsId());
		params.put("quantity", exchangeInfo.getQuantity());
		params.put("name", address.getName());
		params.put("phone", address.getPhone());
		params.put("postcode", address.getPostcode());
		params.put("address", address.getAddress());
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", new JSONObject(params).toString());

		String resultStr = ApiClient.callService("SubmitExchange", map);
		Log.v("HypnotistWSUtil", "SubmitExchange::resultStr::" + resultStr);

		// 2000 when there is no response or it cannot be read; a nonzero err_code is passed on with msg.
		if (resultStr == null) {
			AccountSync.sendMessage(2000, handler, null);
			return;
		}
		try {
			JSONObject jobj = new JSONObject(resultStr);
			int errCode = jobj.getInt("err_code");
			String msg = jobj.getString("msg");
			if (errCode == 0) {
				// Success still needs err_code and msg present in the reply, though neither is
				// passed on.
				AccountSync.sendMessage(0, handler, exchangeInfo);
			} else {
				AccountSync.sendMessage(errCode, handler, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
