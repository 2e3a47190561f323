/*
 * Runs member, order, purchase, task and message requests against the remote service for the UI.
 * The request methods hand a Runnable to BackgroundExecutor, and tasks such as GetTasksTask report
 * back through sendResult as a Handler message: what is a result code and obj is a msg or payload.
 * buildCommonParams and callWithCommonParams build the dataJson parameter from the member id,
 * client key and app id held by the application Config. Some entry points check the network first
 * and answer 3001 at once. Others answer a fixed code when the thread cannot start, or only print
 * the exception.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.login.utils.PushSet;
import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.dialog.LoadingDialog;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.thread.BackgroundExecutor;
import cn.com.beltaren.vip.mall.bean.PayInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 与服务器的数据同步
 */

public class DataSyncer {
	/**
	 * Written from worker threads by callWithCommonParams and by tasks such as GetMemberInfoTask
	 * just before they read member id and client key from it, so it holds whatever the last writer
	 * stored.
	 */
	Config config;

	/**
	 * 向handler发送消息
	 * 
	 * @param handler
	 * @param what
	 *            消息类型
	 * @param obj
	 *            消息上附带的数据
	 */
	public void sendResult(Handler handler, int what, String obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 向handler发送消息
	 * 
	 * @param handler
	 * @param what
	 *            消息类型
	 * @param obj
	 *            消息上附带的数据
	 */
	public void sendResult(Handler handler, int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 购买商品
	 * 
	 * @param payInfo
	 *            购买信息
	 * @param context
	 * @param handler
	 *            handler类
	 */
	public void payProduct(final PayInfo payInfo, final Context context,
			final Handler handler) {
		try {
			BackgroundExecutor.startThread(new PayProductTask(this,
					context, payInfo, handler));
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure to start the thread reaches here; the request's own outcome comes
			// from PayProductTask.
			sendResult(handler, 4012, null);
		}
	}
	
	public HashMap<String, Object> toDataJson(HashMap<String, Object> map) {
		JSONObject paramsObj = new JSONObject(map);
		String paramsStr = paramsObj.toString();
		HashMap<String, Object> httpParams = new HashMap<String, Object>();
		httpParams.put("dataJson",paramsStr);
		// only the keys are logged, the values carry the client key
		Log.d("test", "dataMap::"+httpParams.keySet());
		return httpParams;
	}

	
	/**
	 * 获取会员信息
	 * 
	 * @param context
	 * @param handler
	 * @param memberInfo
	 */
	public void getMemberInfo(final Context context, final Handler handler,
			final FamilyInfo memberInfo) {
		try {
			BackgroundExecutor.startThread(new GetMemberInfoTask(this,
					context, memberInfo, handler));
		} catch (Exception e) {
			// A failure to start the thread is only printed, so the handler hears nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 登录成功之后：取得会员信息（等级、经验、金币、昵称、头像等）。结果不发给任何 handler。
	 */
	public void onLoginSuccess(Context context) {
		getMemberInfo(context, null, null);
	}

	/**
	 * Routes a push setting by id: 1001 sets param as the alias, 1002 sets it as a tag, and any
	 * other id does nothing.
	 */
	static void dispatchPush(int id, String param, PushSet push,
			Context context) {
		if (id == 1001) {
			push.setAlias(context, param);
		} else if (id == 1002) {
			push.setTag(context, param);
		}
	}

	
	public void syncMemberInfoForPush(final Context context, final Handler handler,
			final PushSet pushSet) {
		try {
			BackgroundExecutor.startThread(new GetMemberInfoPushTask(this,context, pushSet));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取线上配置参数
	 * 
	 * @param context
	 * @param handler
	 */
	public void loadRemoteConfig(final Context context, final Handler handler) {

		try {

			BackgroundExecutor.startThread(new LoadRemoteConfigTask(this, context,
					handler));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void loadUserAccount(final Context context, final Handler handler) {

		try {

			BackgroundExecutor.startThread(new LoadUserAccountTask(this, context,
					handler));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param context
	 * @param handler
	 * @param orderNo
	 */
	public void cancelOrder(final Context context,final Handler handler, final String orderNo) {
		try {
			
			// The dialog is shown on the calling thread before the request starts; if starting
			// fails, the handler gets 10041.
			LoadingDialog.show(context,R.string.cancle_order_ing);

			BackgroundExecutor.startThread(new CancelOrderTask(this, context,
					orderNo, handler));
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(handler, 10041, null);
		}
	}

	/**
	 * 查询订单
	 * 
	 * @param context
	 * @param handler
	 * @param orderNo
	 */
	public void queryOrderStatus(final Context context,
			final Handler handler, final String orderNo) {
		try {
			BackgroundExecutor.startThread(new QueryOrderStatusTask(this, context,
					orderNo, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 购买商品
	 * 
	 * @param context
	 * @param handler
	 *            ，handler类
	 */
	public void purchaseItem(final Context context, final Handler handler,
			final int id, final int quantity) {
		// Checked on the calling thread, so with no network the handler gets 3001 synchronously
		// and no thread starts; here a failure to start the thread propagates to the caller.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			sendResult(handler, 3001, null);
			return;
		}
		BackgroundExecutor.startThread(new PurchaseItemTask(this, context, id,
				quantity, handler));
	}

	public void purchaseItemByIds(final Context context, final Handler handler,
			final int id, final int quantity) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			sendResult(handler, 3001, null);
			return;
		}
		BackgroundExecutor.startThread(new PurchaseItemByIdsTask(this, context,
				quantity, id, handler));
	}
	
	

	/**
	 * 获得可执行任务和任务进度
	 * @param context
	 * @param handler
	 */
	public void getTasksAndProgress(Context context, Handler handler){
		if (!NetworkUtil.isNetworkAvailable(context)) {
			sendResult(handler, 3001, null);
			return;
		}
		Log.e("aTest", "start ");
		BackgroundExecutor.startThread(new GetTasksTask(this,context, handler));
	}

	/***
	 * 构用通用的上传的参数 include memberId,appId,clientKey
	 * 
	 * @param cxt
	 * @return
	 */
	static String buildCommonParams(Context cxt) {
		// The cast requires the application object to be a Config. Returns one JSON string holding
		// member_id, client_key and app_id; IsNewMessageTask sends it unchanged as dataJson, and
		// callWithCommonParams extends it.
		Config config = (Config) cxt.getApplicationContext();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("member_id", config.getMemberId());
		params.put("client_key", config.getClientKey());
		params.put("app_id", AppConfig.APP_ID);
		JSONObject json = new JSONObject(params);
		return json.toString();
	}

	/**
	 * Sends dataJson (the common member fields plus extra) to a service method. err_code 0 goes to
	 * the handler as okCode with data, another err_code with msg, and no or an unreadable reply as
	 * failCode.
	 */
	void callWithCommonParams(Context context, Handler handler, String method,
			Map<String, Object> extra, int okCode, int failCode) {
		// Everything, including the service call, happens on the calling thread; nothing is handed
		// to BackgroundExecutor here.
		config = (Config) context.getApplicationContext();
		try {
			JSONObject params = new JSONObject(buildCommonParams(context));
			// Extra entries are added after the common ones, so an extra key named member_id,
			// client_key or app_id replaces the common value; a null extra throws inside the try
			// and ends as failCode.
			for (Map.Entry<String, Object> entry : extra.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("dataJson", params.toString());

			String resultStr = ApiClient.callService(method, map);
			Log.v("DataSyncer", method + "::resultStr::" + resultStr);
			if (resultStr == null) {
				sendResult(handler, failCode, null);
				return;
			}
			JSONObject jobj = new JSONObject(resultStr);
			int code = jobj.getInt("err_code");
			String msg = jobj.getString("msg");
			if (code == 0) {
				// optJSONObject returns null when data is missing or is not an object, so okCode
				// can arrive with a null obj.
				sendResult(handler, okCode, jobj.optJSONObject("data"));
			} else {
				sendResult(handler, code, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendResult(handler, failCode, null);
		}
	}

	/**
	 * 消息中心是否有新的消息
	 * @param cxt
	 * @param handler
	 */
	public void isNewMessage(Context cxt, Handler handler) {

		try {
			BackgroundExecutor.startThread(new IsNewMessageTask(this,
					cxt, handler));
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure to start the thread lands here; IsNewMessageTask itself sends 4012
			// when the call returns no reply.
			sendResult(handler, 4012, null);
		}
	}

}
