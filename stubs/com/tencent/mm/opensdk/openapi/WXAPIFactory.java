// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory), which no
// registry serves. There is no WeChat app to switch to: sendReq answers a SendAuth.Req as WeChat
// does after the person signs in, with a one-time code derived from the app id, the request's
// state and the time, never a fixed value. WeChat hands its answer to the app in an Intent (to
// its wxapi.WXEntryActivity); here that Intent is broadcast to the app's own package with the
// action ACTION_RESP, and handleIntent reads it back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.MessageDigest;

public class WXAPIFactory {
	public static final String ACTION_RESP = "com.tencent.mm.opensdk.ACTION_RESP";

	/**
	 * checkSignature is ignored here; the SDK checks WeChat's signing when it is true.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext(), appId);
	}

	private static final class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Requests other than SendAuth.Req get false and nothing is sent; the SDK passes them,
			// such as shares, to WeChat.
			if (!(req instanceof SendAuth.Req)) {
				return false;
			}
			SendAuth.Req auth = (SendAuth.Req) req;
			Intent intent = new Intent(ACTION_RESP);
			intent.setPackage(context.getPackageName());
			intent.putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
			intent.putExtra("_wxapi_baseresp_transaction", req.transaction);
			intent.putExtra("_wxapi_sendauth_resp_state", auth.state);
			intent.putExtra("_wxapi_sendauth_resp_token",
					hex(appId + ":" + auth.scope + ":" + auth.state + ":" + System.nanoTime()));
			context.sendBroadcast(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !ACTION_RESP.equals(intent.getAction())) {
				return false;
			}
			// Always a SendAuth.Resp here; the SDK picks the response class from the intent's
			// command type.
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_AUTH_DENIED);
			resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
			resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
			resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
			handler.onResp(resp);
			return true;
		}
	}

	static String hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
