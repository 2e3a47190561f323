/*
 * Background job for the BuyMixAudio service that sends app id, member id, client key, thread_id
 * and id inside dataJson, then maps the reply onto a handler message. err_code 0 gives what 6014
 * with no obj. Another err_code is passed through as what, with the server msg as obj. A null
 * reply, unparseable JSON or an OutOfMemoryError gives 2000 with no obj.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class BuyMixAudioTask implements Runnable {
    final BbsServiceJsonUtil util;
    private final Context context;
    private final int threadId;
    private final int id;
    private final Handler handler;

    BuyMixAudioTask(BbsServiceJsonUtil bbsServiceJsonUtil, Context context, int threadId, int id, Handler handler) {
        this.util = bbsServiceJsonUtil;
        this.context = context;
        this.threadId = threadId;
        this.id = id;
        this.handler = handler;
    }

    public void run() {
        // Overwrites the util's shared config field on this worker thread; BuyFeaturedAudioTask
        // writes the same field.
        this.util.config = (Config) this.context.getApplicationContext();
        HashMap<String, Object> params = new HashMap();
        params.put("app_id", AppConfig.APP_ID);
        params.put("member_id", this.util.config.getMemberId());
        params.put("client_key", this.util.config.getClientKey());
        params.put("thread_id", Integer.valueOf(this.threadId));
        params.put("id", Integer.valueOf(this.id));
        String resultStr = ApiClient.callService("BuyMixAudio", this.util.toDataJson(params));
        Log.d("LoadBBSServiceJsonUtil", new StringBuilder("BuyMixAudio::").append(resultStr).toString());
        if (resultStr != null) {
            try {
                JSONObject resultObj = new JSONObject(resultStr);
                int code = resultObj.getInt("err_code");
                String msg = resultObj.getString("msg");
                // Example: {"err_code":0,"msg":"ok"} sends 6014 and drops msg, while
                // {"err_code":17,"msg":"x"} sends what 17 with obj "x".
                if (code == 0) {
                    this.util.sendResult(this.handler, 6014, null);
                } else {
                    this.util.sendResult(this.handler, code, msg);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                this.util.sendResult(this.handler, 2000, null);
            } catch (JSONException e2) {
                e2.printStackTrace();
                this.util.sendResult(this.handler, 2000, null);
                Log.e("LoadBBSServiceJsonUtil", "BuyMixAudio-json-发现异常");
            }
        } else {
            this.util.sendResult(this.handler, 2000, null);
        }
    }
}
