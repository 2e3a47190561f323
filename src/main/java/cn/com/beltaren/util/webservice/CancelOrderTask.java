/*
 * Cancels an order by adding order_no to the extra parameters. The call and the result messages
 * are left to DataSyncer.callWithCommonParams, which gets 10040 for success and 10041 for failure.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 取消订单：成功 10040，失败 10041（服务端错误时为 err_code 与 msg）
 */
class CancelOrderTask implements Runnable {

	final DataSyncer syncer;
	private final Context context;
	private final String orderNo;
	private final Handler handler;

	CancelOrderTask(DataSyncer dataSyncer, Context context, String orderNo, Handler handler) {
		this.syncer = dataSyncer;
		this.context = context;
		this.orderNo = orderNo;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("order_no", orderNo);
		syncer.callWithCommonParams(context, handler, "CancelOrder", extra, 10040, 10041);
	}
}
