/*
 * Submits an order for goods and quantity through SubmitOrder. On success the server's order
 * number is written into the caller's MallOrder, and the order is sent to the handler with 0.
 * Other err_codes carry msg, and a null reply or parse failure sends 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.vip.mall.entity.MallOrder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交订单（商品和数量），成功时把服务器给的订单号写进订单，以 0 发送订单
 */
class SubmitOrderRunnable implements Runnable {

	private final Context context;
	private final MallOrder order;
	private final Handler handler;

	SubmitOrderRunnable(Context context, MallOrder order, Handler handler) {
		this.context = context;
		this.order = order;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("member_id", UserData.getMemberId(context));
		params.put("client_key", UserData.getClientKey(context));
		// order must be non-null; it is read here, outside the try, so a null order throws without
		// sending any message.
		params.put("goods_id", order.getGoodsId());
		params.put("quantity", order.getQuantity());
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", new JSONObject(params).toString());

		String resultStr = ApiClient.callService("SubmitOrder", map);
		Log.v("HypnotistWSUtil", "SubmitOrder::resultStr::" + resultStr);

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
				// The order is changed in place, so the caller's reference sees the new number; if
				// data or order_no is missing, the catch sends 2000 and the order keeps its
				// earlier number.
				order.setOrderNo(jobj.getJSONObject("data").getString("order_no"));
				AccountSync.sendMessage(0, handler, order);
			} else {
				AccountSync.sendMessage(errCode, handler, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
