/*
 * Buys goods through the PurchaseItem service, passing id and quantity as extra fields to
 * DataSyncer.callWithCommonParams, which also receives the handler and the codes 0 and 2000.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * 购买商品（金币支付，由服务端核对余额），成功时以 0 发送 data
 */
class PurchaseItemTask implements Runnable {

	final DataSyncer syncer;
	private final Context context;
	private final int id;
	private final int quantity;
	private final Handler handler;

	PurchaseItemTask(DataSyncer dataSyncer, Context context, int id, int quantity, Handler handler) {
		this.syncer = dataSyncer;
		this.context = context;
		this.id = id;
		this.quantity = quantity;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> extra = new HashMap<String, Object>();
		// Here id is sent as a number under id, unlike the ids string that PurchaseItemByIdsTask
		// sends.
		extra.put("id", id);
		extra.put("quantity", quantity);
		syncer.callWithCommonParams(context, handler, "PurchaseItem", extra, 0, 2000);
	}
}
