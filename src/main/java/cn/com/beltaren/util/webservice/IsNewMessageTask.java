/*
 * Background check for new messages in the message center. It sends the common member parameters
 * from DataSyncer.buildCommonParams as dataJson to IsNewMessage. Success sends what 4022 with a
 * Boolean is_news. Otherwise the handler gets the server's err_code with msg, or 4012 with no obj
 * when there is no reply.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class IsNewMessageTask implements Runnable {
    final DataSyncer syncer;
    private final Context context;
    private final Handler handler;

    IsNewMessageTask(DataSyncer dataSyncer, Context context, Handler handler) {
        this.syncer = dataSyncer;
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        HashMap<String, Object> params = new HashMap();
        params.put("dataJson", DataSyncer.buildCommonParams(this.context));
        // only the keys are printed, the values carry the client key
        System.out.println("获取当前是否有新消息! 1" + params.keySet());
        String resultStr = ApiClient.callService("IsNewMessage", params);
        System.out.println("获取当前是否有新消息     2 resultStr    " + resultStr);
        if (resultStr != null) {
            try {
                JSONObject resultObj = new JSONObject(resultStr);
                int code = resultObj.getInt("err_code");
                String msg = resultObj.getString("msg");
                if (code == 0) {
                    // data is read as a string and parsed again, which accepts both a nested
                    // object and a string holding JSON; isNews is boxed, so the Object overload of
                    // sendResult is used.
                    boolean isNews = new JSONObject(resultObj.getString("data")).getBoolean("is_news");
                    System.out.println("获取当前是否有新消息! 3" + isNews);
                    this.syncer.sendResult(this.handler, 4022, isNews);
                    return;
                }
                this.syncer.sendResult(this.handler, code, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.syncer.sendResult(this.handler, 4012, null);
        }
    }
}
