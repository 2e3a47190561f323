/*
 * Asks the QueryOrderStatus service for the state of one order, passing order_no as the only extra
 * field to DataSyncer.callWithCommonParams, with the handler and the codes 0 and 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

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
		HashMap<String, Object> extra = new HashMap<String, Object>();
		// orderNo is passed exactly as the caller gave it, with no checks here.
		extra.put("order_no", orderNo);
		syncer.callWithCommonParams(context, handler, "QueryOrderStatus", extra, 0, 2000);
	}
}
