/*
 * The server reply decides among three outcomes. A non-zero err_code keeps whatever ad was saved.
 * An empty img clears it. Otherwise the image is downloaded unless it is already present, and the
 * ad is saved.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.util.async.ApiClient;
import cn.com.beltaren.util.data.UserData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 同步启动广告：取得广告信息 data{img,name,url,type}，把图片下载到 外部存储/AppConfig.AD_DIR/name，
 * 下载完成后用 UserData.setAd 保存。没有广告（img 为空）时清除已保存的广告。失败只写日志。
 */
class BannerRunnable implements Runnable {

	private final String id;
	private final Context context;

	BannerRunnable(String id, Context context) {
		this.id = id;
		this.context = context;
	}

	@Override
	public void run() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", AppConfig.appId);
		params.put("id", id);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("dataJson", new JSONObject(params).toString());

		String resultStr = ApiClient.callService("GetStartupAd", map);
		Log.v("HypnotistWSUtil", "GetStartupAd::resultStr::" + resultStr);
		if (resultStr == null) {
			return;
		}
		try {
			JSONObject jobj = new JSONObject(resultStr);
			if (jobj.getInt("err_code") != 0) {
				return;
			}
			JSONObject data = jobj.getJSONObject("data");
			// A missing img and an empty img both mean there is no ad.
			String img = data.optString("img", "");
			if (img.length() == 0) {
				UserData.setAd(context, "", "", 0);
				return;
			}
			// name is required; without it the exception is caught and nothing changes.
			String name = data.getString("name");
			File dir = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.AD_DIR);
			dir.mkdirs();
			File file = new File(dir, name);
			// 同名图片已下载过时不再下载
			if (!file.exists() || file.length() == 0) {
				download(img, file);
			}
			// Runs only after the download succeeds; a download that throws skips it, so the old
			// ad stays.
			UserData.setAd(context, name, data.optString("url", ""), data.optInt("type", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Streams the image into name.tmp and renames it afterwards, so the final name only ever
	 * points at a finished download.
	 */
	private static void download(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits at most 15 s to connect.
		conn.setConnectTimeout(15000);
		File tmp = new File(file.getPath() + ".tmp");
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Closes both streams and disconnects even when copying fails; the exception still
			// reaches run.
			out.close();
			in.close();
			conn.disconnect();
		}
		// If the rename fails, the temporary file is deleted.
		if (!tmp.renameTo(file)) {
			tmp.delete();
		}
	}
}
