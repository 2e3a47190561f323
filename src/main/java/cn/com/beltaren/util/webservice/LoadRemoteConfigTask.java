/*
 * Asks the GetAppConfig service for the online configuration by passing an empty extra map to
 * DataSyncer.callWithCommonParams, together with the handler and the codes 0 and 2000, which match
 * the success and failure codes the handwritten runnables send.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.config.Config;

import java.util.HashMap;

/**
 * 获取线上配置参数，成功时以 0 发送 data
 */
class LoadRemoteConfigTask implements Runnable {

	final DataSyncer syncer;
	private final Context context;
	private final Handler handler;

	LoadRemoteConfigTask(DataSyncer dataSyncer, Context context, Handler handler) {
		this.syncer = dataSyncer;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		// No service-specific fields are added, so the request holds nothing beyond what
		// callWithCommonParams supplies.
		HashMap<String, Object> extra = new HashMap<String, Object>();
		syncer.callWithCommonParams(context, handler, "GetAppConfig", extra, 0, 2000);
	}
}
