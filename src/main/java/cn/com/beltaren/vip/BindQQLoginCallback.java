/*
 * Callback for the QQ login flow that forwards the returned JSON object unchanged to the binding
 * activity's handleLoginResult.
 */
package cn.com.beltaren.vip;

import cn.com.beltaren.util.thirdpartylogin.QQLogin;

import org.json.JSONObject;

//登录回调
class BindQQLoginCallback
implements QQLogin.LoginCallback
{

	final BindQQHealthActivity activity;

	BindQQLoginCallback(BindQQHealthActivity bindqqhealthactivity)
	{
		super();
		activity = bindqqhealthactivity;
	}

	@Override
	public void onComplete(JSONObject jsonobject)
	{
		activity.handleLoginResult(jsonobject);
	}
}
