/*
 * Fetches per-sleep detail records from the server, one GetSleepDetailBySleepId request for each
 * sleep id stored locally for the current member. Each returned sleep_detail array is handed to
 * SyncUtil.saveSleepDetails. The request body is a JSON string of app id, member id, client key
 * and sleep id, sent as the single dataJson parameter. Any exception stops the remaining ids.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepIfcImpl;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取睡眠明细数据任务类
 */
class SleepDetailFetchTask implements Runnable {

  private final Context context;

  SleepDetailFetchTask(Context context) {
    this.context = context;
  }

  @Override
  public void run() {

    try {
      List<String> asleepList =
          new MendaleSleepIfcImpl(context).querySleepIds(UserData.getMemberId(context));
      Map<String, String> map = new HashMap<String, String>();
      map.put("app_id", AppConfig.appId);
      map.put("member_id", String.valueOf(UserData.getMemberId(context)));
      map.put("client_key", UserData.getClientKey(context));
      for (String item : asleepList) {
        // The same map is reused for every id; only sleep_id is overwritten, so the other three
        // keys stay fixed across requests.
        map.put("sleep_id", item);
        String dataJson = new JSONObject(map).toString();
        Map<String, String> p = new HashMap<String, String>();
        p.put("dataJson", dataJson);

        // 日志中不输出 client_key
        Map<String, String> logParams = new HashMap<String, String>(map);
        logParams.remove("client_key");
        Log.v("SyncUtil", "getSleepDetail::dataJson::" + logParams);
        String resultStr = ApiClient.request("GetSleepDetailBySleepId", p);
        Log.v("SyncUtil", "getSleepDetail::resultStr::" + resultStr);
        if (resultStr != null) {
          JSONObject json = new JSONObject(resultStr);
          // Success here is err_code 0; a null response or a non-zero code skips that id silently.
          int retCode = json.getInt("err_code");
          if (retCode == 0) {
            JSONObject dataObject = json.getJSONObject("data");
            JSONArray detailArray = dataObject.getJSONArray("sleep_detail");

            // 保存睡眠明细数据
            SyncUtil.saveSleepDetails(context, detailArray);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
