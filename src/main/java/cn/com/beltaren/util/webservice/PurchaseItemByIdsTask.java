/*
 * Buys goods by id through the PurchaseItemByIds service, handing the request and the reply
 * handling to DataSyncer.callWithCommonParams with 0 and 2000 as the success and failure codes.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 按商品编号购买（金币支付，由服务端核对余额），成功时以 0 发送 data
 */
class PurchaseItemByIdsTask implements Runnable {

	final DataSyncer syncer;
	private final Context context;
	private final int quantity;
	private final int id;
	private final Handler handler;

	/**
	 * Quantity comes before id here, the reverse of PurchaseItemTask, so swapped int arguments
	 * compile without complaint.
	 */
	PurchaseItemByIdsTask(DataSyncer dataSyncer, Context context, int quantity, int id, Handler handler) {
		this.syncer = dataSyncer;
		this.context = context;
		this.quantity = quantity;
		this.id = id;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> extra = new HashMap<String, Object>();
		// The single id goes out as a string under ids, so id 42 is sent as "42", while quantity
		// stays a number.
		extra.put("ids", String.valueOf(id));
		extra.put("quantity", quantity);
		syncer.callWithCommonParams(context, handler, "PurchaseItemByIds", extra, 0, 2000);
	}
}
