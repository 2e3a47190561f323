/*
 * Runs the WeChat authorization flow. login registers a receiver for WXAPIFactory.ACTION_RESP and
 * sends an auth request tagged with a state. The response broadcast is passed to api.handleIntent,
 * which calls onResp. onResp unregisters the receiver, checks the result, exchanges the code
 * through OAuth2.accessToken and builds an OpenPlatformToken. Results reach the screen only when
 * the context is a BaseActivity.
 */
package cn.com.beltaren.util.thirdpartylogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.beltaren.util.model.OpenPlatformToken;
import cn.com.beltaren.util.myactivity.BaseActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sns.OAuth2;

import org.json.JSONObject;

/**
 * 微信登录：向微信请求授权码，换取 openid 和 access_token 后，以消息 -21（OpenPlatformToken）发给登录界面；
 * 授权失败发 -22
 */
public class WXLogin implements IWXAPIEventHandler {

	public static final int MSG_WX_USER = -21;
	public static final int MSG_WX_FAILED = -22;

	private final Context context;
	private final IWXAPI api;
	private final String appId;
	/**
	 * Tag of the pending request; onResp rejects any response whose state differs.
	 */
	private String state;
	private BroadcastReceiver receiver;

	public WXLogin(Context context) {
		this.context = context;
		this.appId = context.getPackageName();
		this.api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}

	/**
	 * 发起微信授权
	 * 
	 * @param state
	 *            随请求发出、应答时原样带回的状态；为空时按时间生成
	 */
	public void login(String state) {
		// With no state given, the current time in milliseconds is used as a decimal string.
		this.state = state != null ? state : String.valueOf(System.currentTimeMillis());
		// The receiver is registered once; repeat login calls made while waiting reuse it.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context ctx, Intent intent) {
					api.handleIntent(intent, WXLogin.this);
				}
			};
			context.registerReceiver(receiver, new IntentFilter(WXAPIFactory.ACTION_RESP));
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = this.state;
		// If the request cannot be sent, failure is reported at once.
		if (!api.sendReq(req)) {
			send(MSG_WX_FAILED, null);
		}
	}

	/**
	 * 微信的应答不经过 onActivityResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Every response, good or bad, ends the wait, so another attempt needs a new login call.
		unregister();
		// Fails on a non-OK code, a response that is not an auth response, or a state that does
		// not match.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)
				|| !state.equals(((SendAuth.Resp) resp).state)) {
			send(MSG_WX_FAILED, null);
			return;
		}
		try {
			JSONObject json = new JSONObject(OAuth2.accessToken(appId, context.getPackageName(),
					((SendAuth.Resp) resp).code));
			if (!json.has("openid")) {
				send(MSG_WX_FAILED, null);
				return;
			}
			OpenPlatformToken token = new OpenPlatformToken();
			token.setOpenId(json.getString("openid"));
			token.setAccessToken(json.getString("access_token"));
			// Stores the expiry as absolute epoch seconds. For example, now = 1000 s plus
			// expires_in 7200 gives "8200".
			token.setExpiryDate(String.valueOf(System.currentTimeMillis() / 1000 + json.getLong("expires_in")));
			send(MSG_WX_USER, token);
		} catch (Exception e) {
			Log.e("WXLogin", "access_token", e);
			send(MSG_WX_FAILED, null);
		}
	}

	private void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void send(int what, Object obj) {
		// A context that is not a BaseActivity drops the result silently.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).sendMessage(what, obj);
		}
	}
}
