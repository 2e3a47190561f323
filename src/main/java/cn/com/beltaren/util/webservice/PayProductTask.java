/*
 * Background step of DataSyncer.payProduct. It posts memberId, clientKey and the payJson that
 * PayJsonBuilder builds from the PayInfo to GetProductByPayInfo. It reports 4011 on err_code 0,
 * and 4012 for a non-zero err_code, bad JSON or no reply. It sends plain camelCase parameters
 * instead of a dataJson wrapper and keeps Config in a local variable, leaving syncer.config
 * untouched.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.vip.mall.bean.PayInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PayProductTask implements Runnable
{
  final DataSyncer syncer;
  private final Context context;
  private final PayInfo payInfo;
  private final Handler handler;

  PayProductTask(DataSyncer dataSyncer, Context context, PayInfo payInfo, Handler handler)
  {
    this.syncer = dataSyncer;
    this.context = context;
    this.payInfo = payInfo;
    this.handler = handler;
  }

  public void run()
  {
    Config localConfig = (Config)this.context.getApplicationContext();
    HashMap localHashMap = new HashMap();
    localHashMap.put("memberId", localConfig.getMemberId());
    localHashMap.put("clientKey", localConfig.getClientKey());
    String str = PayJsonBuilder.build(this.context, this.payInfo);
    Log.d("test", "payJson::" + str);
    localHashMap.put("payJson", str);
    // only the keys are printed, the values carry the client key
    System.out.println("WebServiceUtils is called! " + localHashMap.keySet());
    String resultstr = ApiClient.callService("GetProductByPayInfo", localHashMap);
    JSONObject localJSONObject;
    if (resultstr != null)
    {
      try
      {
        System.out.println("resultStr =" + resultstr);
        localJSONObject = new JSONObject(resultstr);
        int code = localJSONObject.getInt("err_code");
        String msg = localJSONObject.getString("msg");
        // A non-zero err_code is not forwarded: the handler sees 4012 with the server msg, while
        // bad JSON or no reply give 4012 with a null obj.
        if (code == 0)
          this.syncer.sendResult(this.handler, 4011, null);
        else
          this.syncer.sendResult(this.handler, 4012, msg);
      }
      catch (JSONException e)
      {
        System.out.println("resultStr =JSONException");
        e.printStackTrace();
        this.syncer.sendResult(this.handler, 4012, null);
      }
    }
    else
    {
      this.syncer.sendResult(this.handler, 4012, null);
    }
  }
}
