/*
 * Fetches the list of audio classes from GetFeaturedClass, using the dataJson string built by
 * AccountSync.buildAppParams. Each class_list entry becomes a ClassInfo, and the list is sorted
 * with SequenceComparator before it is sent with code 101. A non-zero err_code forwards msg. A
 * null response or any exception, including a missing field in one entry, reports 2000 and drops
 * the whole list.
 */
package cn.com.beltaren.util.webservice;

import android.content.Context;
import android.os.Handler;

import cn.com.beltaren.main.model2.ClassInfo;
import cn.com.beltaren.main.model2.SequenceComparator;
import cn.com.beltaren.util.async.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @func 获取类型列表的后台任务实现
 */
class GetFeaturedClassTask implements Runnable {

	private final Context context;
	private final Handler handler;
	
	GetFeaturedClassTask(Context context, Handler handler) {

		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		
		// 参数json数据
		String data = AccountSync.buildAppParams(context);

		// 参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("dataJson", data);

		// 返回结果
		String resultStr = ApiClient.callService("GetFeaturedClass", params);
		
		if (resultStr != null) {
			
			try {
				
				JSONObject jobj = new JSONObject(resultStr);
				int errcode = jobj.getInt("err_code");
				String msg = jobj.getString("msg");
				
				if (errcode == 0) {
					
					JSONObject jobjData = jobj.getJSONObject("data");
					JSONArray jsonArray = jobjData.getJSONArray("class_list");
					
					// The list is built in full before anything is sent, so one bad entry aborts
					// the loop and nothing partial reaches the handler.
					List<ClassInfo> lists = new ArrayList<ClassInfo>();
					for(int i = 0; i< jsonArray.length(); i++){
						
						JSONObject json = jsonArray.getJSONObject(i);
						ClassInfo classInfo = new ClassInfo();
						classInfo.setItemId(json.getInt("id"));
						classInfo.setName(json.getString("name"));
						// CategoryAdapter loads the icon from the tag and shows the file path as the
						// English label.
						classInfo.setTag(json.getString("img"));
						classInfo.setFilePath(json.getString("en_name"));
						// sequence is kept as the sort key. An empty class_list still sends an
						// empty list with code 101.
						classInfo.setSortKey(json.getInt("sequence"));
						
						lists.add(classInfo);
					}
					Collections.sort(lists, new SequenceComparator());
					AccountSync.sendMessage(101, handler, lists);
				} else {

					AccountSync.sendMessage(errcode, handler, msg);
				}
			} catch (Exception e) {

				AccountSync.sendMessage(2000, handler, null);
				e.printStackTrace();
			}
		} else {

			AccountSync.sendMessage(2000, handler, null);
		}
	}
}
