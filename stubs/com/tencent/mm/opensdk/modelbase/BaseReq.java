// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk.modelbase.BaseReq), which no registry
// serves: a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

/**
 * Only transaction here; the SDK's BaseReq also has openId and the methods getType, checkArgs,
 * toBundle and fromBundle.
 */
public abstract class BaseReq {
	public String transaction;
}
