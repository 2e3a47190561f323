/*
 * Uploads custom-mix icons on a background thread by draining the shared queue of pending mix ids.
 * For each id it reads the icon file name from the mix_custom row, loads that file from the mixpic
 * directory and sends it Base64-encoded to the UploadPhoto call. On a ret of 0 it renames the
 * local file and rewrites the database rows to the server's name and URL. When the queue is empty
 * it closes the helper and starts a new sleep sync with the same mode. Any exception ends the
 * whole pass and skips that follow-up sync.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import cn.com.beltaren.util.config.Config;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.async.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传组合图标任务
 */
class IconUploadTask implements Runnable {

  private final Context context;
  private final int syncMode;

  IconUploadTask(Context context, int syncMode) {
    this.context = context;
    this.syncMode = syncMode;
  }

  @Override
  public void run() {
    try {
      Integer id = 0;
      DBHelper helper = new DBHelper(context);
      Config config = (Config) context.getApplicationContext();
      SyncUtil.config = config;
      // poll removes each id before it is uploaded, so an id whose upload returns a non-zero ret
      // or a null response is not retried in this pass; a null from poll ends the loop.
      while ((id = SyncUtil.pendingIconIds.poll()) != null) {
        Cursor cursor = helper.queryByColumn("mix_custom", new String[] { "icon" }, "id", id);
        // The row is assumed to exist; with no matching row, getString throws and the catch below
        // ends the pass.
        cursor.moveToFirst();
        String icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
        Log.v("UploadIcon", "icon=" + icon);
        cursor.close();
        File picDir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
            + "samplevendor/zzzsleep/user/mixpic");
        File picFile = new File(picDir.getPath() + "/" + icon);
        // Canonical paths are compared, so an icon name that resolves outside mixpic (for example
        // through .. segments) is treated as a missing file, which also ends the pass.
        if (!picFile.getCanonicalPath().startsWith(picDir.getCanonicalPath() + File.separator)) {
          throw new FileNotFoundException(icon);
        }
        FileInputStream in = new FileInputStream(picFile);
        Log.v("UploadIcon", "in=" + in.toString());
        // The whole file is read into memory before encoding; Base64.DEFAULT wraps the output with
        // line breaks, and that text is sent as is.
        byte[] photo_Data = Base64.encode(StreamUtil.readBytes(in), Base64.DEFAULT);
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", config.getMemberId());
        params.put("clientKey", config.getClientKey());
        params.put("photoStream", new String(photo_Data));
        String resultStr_ph = ApiClient.request("UploadPhoto", params);
        System.out.println("UploadIcon::resultStr_ph" + " =" + resultStr_ph);
        if (resultStr_ph != null) {
          JSONObject json = new JSONObject(resultStr_ph);
          int errCode = json.getInt("ret");
          if (errCode == 0) {
            Log.d("UploadIcon", "照片提交成功");
            JSONObject data = json.getJSONObject("data");
            String icon_url = data.getString("url");
            String new_icon = data.getString("name");
            Log.v("UploadIcon", "icon_url::" + icon_url);
            Log.v("UploadIcon", "icon::" + icon);
            // The file is renamed before the rows are updated, so the name on disk and
            // mix_custom.icon both end up as the server-assigned name.
            SyncUtil.renameMixPic(icon, new_icon);
            SyncUtil.updateMixIcon(helper, id, new_icon, icon_url);
          } else {
            json.getInt("err_code");
            json.getString("msg");
          }
        } else {
          System.out.println("UploadPhoto::resultStr_ph" + " =null");
        }
      }
      helper.close();
      SyncUtil.syncSleepData(context, new Handler(Looper.getMainLooper()), syncMode);
    } catch (Exception e) {
      System.out.println("UploadPhoto::Exception");
      e.printStackTrace();
    }
  }

}
