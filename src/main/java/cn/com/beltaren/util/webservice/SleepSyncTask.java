/*
 * Runs one sync round with the server. It sends the locally built sleep data, with member id and
 * client key, to the Sync call. It then stores the returned sleep summaries, mix audios and
 * timestamp, and starts any queued icon uploads. A server error code is passed to the caller's
 * handler with its message text, and a null response starts another round, limited by a shared
 * retry counter. On mode 0 it also sends code 2025 to the message center handler when one is set.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.async.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取服务端睡眠数据线程类
 */
class SleepSyncTask implements Runnable {
  private final Context context;
  private final int syncMode;
  private final Handler handler;

  SleepSyncTask(Context context, int syncMode, Handler handler) {
    this.context = context;
    this.syncMode = syncMode;
    this.handler = handler;
  }

  @Override
  public void run() {

    Log.v("testThread", "SyncSleepThread::Start");

    SyncUtil.config = ((Config) context.getApplicationContext());

    Map<String, String> map = new HashMap<String, String>();
    map.put("memberId", SyncUtil.config.getMemberId());
    map.put("clientKey", SyncUtil.config.getClientKey());

    map.put("data", SleepDataHelper.build(context));

    // 日志中不输出 clientKey
    Map<String, String> logParams = new HashMap<String, String>(map);
    logParams.remove("clientKey");
    Log.e(SyncUtil.LOG_TAG, "params:: 同步  " + logParams.toString());

    String resultStr = ApiClient.request("Sync", map);
    Log.e(SyncUtil.LOG_TAG, "resultStr:: 同步 " + resultStr);

    if (resultStr != null) {
      try {
        // Any non-null response resets the shared retry counter, even one that carries an error
        // code or fails to parse.
        SyncUtil.failedConnectCount = 0;
        JSONObject json = new JSONObject(resultStr);
        int retCode = json.getInt("err_code");
        String msg = json.getString("msg");
        if (retCode == 0) {
          JSONObject dataObject = json.getJSONObject("data");
          JSONArray sleepArray = dataObject.getJSONArray("sleep");
          JSONArray mixAudioArray = dataObject.getJSONArray("mix_audio");
          // All three keys are read before anything is saved, so if any is missing the
          // JSONException skips every save, the timestamp persisting and the icon upload.
          SyncUtil.syncTimestamp = dataObject.getString("timestamp");

          SyncUtil.saveSleepSummaries(context, sleepArray);
          SyncUtil.saveMixAudios(context, mixAudioArray, syncMode);

          // 保存同步时间戳及同步日期
          UserData.setSyncTimestamp(context, SyncUtil.syncTimestamp);
          UserData.setLastSyncDate(context, TimeUtil.parseTime(null));

          // Icon uploads start only after the mix audios are saved, and only if ids are queued;
          // that upload task starts yet another sync round once it drains the queue.
          SyncUtil.startIconUpload(context, syncMode);

          if (syncMode == 0) {
            if (MessageCenter.getInstance(context).getHandler() != null) {
              MessageCenter.getInstance(context).getHandler()
                  .sendEmptyMessage(2025);
            }
          }
        } else {
          // The server's err_code becomes Message.what and its msg text becomes obj, so the
          // caller's handler sees the raw server code.
          Message msg1 = new Message();
          msg1.what = retCode;
          msg1.obj = msg;
          handler.sendMessage(msg1);
        }
      } catch (java.lang.OutOfMemoryError e) {
        e.printStackTrace();
        System.gc();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {

      // Each null response starts a fresh task and bumps the shared counter. Example: with the
      // counter at 4 a null response retries and sets 5; the next null only prints and stops the
      // chain until a later response resets it.
      if (SyncUtil.failedConnectCount < 5) {

        SyncUtil.syncSleepData(context, handler, syncMode);
        SyncUtil.failedConnectCount += 1;
      } else {
        System.out.println("第5次连接不成功的时候断开连接");
      }
    }
    Log.v("testThread", "SyncSleepThread::End");
  }

}
