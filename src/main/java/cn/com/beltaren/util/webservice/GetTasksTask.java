/*
 * Background task behind DataSyncer.getTasksAndProgress that fetches the member's tasks from
 * GetTasksAndProgress and turns each entry of data.tasks into a Task object. Success sends the
 * handler what 0 with a List<Task>. An empty list, a server error, bad JSON or no reply each send
 * other codes.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.model.Task;
import cn.com.beltaren.util.async.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetTasksTask implements Runnable {
    final DataSyncer syncer;
    private final Context context;
    private final Handler handler;

    GetTasksTask(DataSyncer dataSyncer, Context context, Handler handler) {
        this.syncer = dataSyncer;
        this.context = context;
        this.handler = handler;
    }

    public void run() {
        HashMap<String, Object> params = new HashMap();
        params.put("app_id", AppConfig.APP_ID);
        this.syncer.config = (Config) this.context.getApplicationContext();
        params.put("member_id", this.syncer.config.getMemberId());
        params.put("client_key", this.syncer.config.getClientKey());
        // only the keys are logged, the values carry the client key
        Log.e("PARAMS=", params.keySet().toString());
        // A fresh DataSyncer is used only for toDataJson, which reads no instance state, so the
        // result matches this.syncer.toDataJson.
        String resultStr = ApiClient.callService("GetTasksAndProgress", new DataSyncer().toDataJson(params));
        if (resultStr != null) {
            Log.e("aTest", "resultStr : " + resultStr);
            try {
                JSONObject resultObj = new JSONObject(resultStr);
                int ret = resultObj.getInt("ret");
                int code = resultObj.getInt("err_code");
                String msg = resultObj.getString("msg");
                JSONObject data;
                // Both ret and err_code must be 0. If err_code is 0 but ret is not, the else
                // branch sends what 0 with the msg String as obj, so a receiver has to check the
                // obj type.
                if (code == 0 && ret == 0) {
                    data = resultObj.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("tasks");
                    // An empty tasks array is reported as 2000 with msg, not as an empty list.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        this.syncer.sendResult(this.handler, 2000, msg);
                        return;
                    }
                    List<Task> tasks = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject taskObj = jsonArray.getJSONObject(i);
                        Task task = new Task();
                        task.setId(taskObj.getInt("id"));
                        task.setName(taskObj.getString("name"));
                        // finished_times is stored as the Task's count.
                        task.setCount(taskObj.getInt("finished_times"));
                        task.setExp(taskObj.getInt("exp"));
                        task.setExpTimes(taskObj.getInt("exp_times"));
                        task.setGold(taskObj.getInt("gold"));
                        task.setGoldTimes(taskObj.getInt("gold_times"));
                        tasks.add(task);
                    }
                    this.syncer.sendResult(this.handler, 0, (Object) tasks);
                } else {
                    this.syncer.sendResult(this.handler, code, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.syncer.sendResult(this.handler, 1, null);
            }
        } else {
            // No reply at all gives 10041 rather than 2000.
            this.syncer.sendResult(this.handler, 10041, null);
        }
    }
}
