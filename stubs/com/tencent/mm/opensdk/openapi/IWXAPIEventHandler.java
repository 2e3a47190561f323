// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler), which no
// registry serves: receives WeChat's answers through IWXAPI.handleIntent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
