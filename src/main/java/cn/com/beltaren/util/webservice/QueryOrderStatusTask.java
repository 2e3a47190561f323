package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.config.Config;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 查询订单状态，成功时以 0 发送 data（含是否已支付）
 */
class QueryOrderStatusTask implements Runnable {

	final DataSyncer syncer;
	private final Context context;
	private final String orderNo;
	private final Handler handler;

	QueryOrderStatusTask(DataSyncer dataSyncer, Context context, String orderNo, Handler handler) {
		this.syncer = dataSyncer;
		this.context = context;
		this.orderNo = orderNo;
		this.handler = handler;
	}

	@Override
	public void run() {
		syncer.config = (Config) context.getApplicationContext();
		try {
			JSONObject params = new JSONObject(DataSyncer.buildCommonParams(context));
			params.put("order_no", orderNo);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("dataJson", params.toString());

			String resultStr = ApiClient.callService("QueryOrderStatus", map);
			Log.v("DataSyncer", "QueryOrderStatus::resultStr::" + resultStr);
			// 2000 when there is no response or it cannot be read; a nonzero err_code is passed on with msg.
			if (resultStr == null) {
				syncer.sendResult(handler, 2000, null);
				return;
			}
			JSONObject jobj = new JSONObject(resultStr);
			int code = jobj.getInt("err_code");
			String msg = jobj.getString("msg");
			if (code == 0) {
				syncer.sendResult(handler, 0, jobj.optJSONObject("data"));
			} else {
				syncer.sendResult(handler, code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			syncer.sendResult(handler, 2000, null);
		}
	}
}
