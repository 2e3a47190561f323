/*
 * Joins a forum through "AddMyForum" and, on success, updates both the in-memory ForumEntity and
 * the two forum lists cached as JSON strings in UserData. runTask does the network call and the
 * cache work. onTaskDone checks the same request again, then either switches the button to the
 * exit text or shows the server message as a toast. The request field links the two steps, so
 * onTaskDone relies on runTask having assigned it.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.request.JoinRequest;
import cn.com.beltaren.util.async.BaseTask;
import cn.com.beltaren.util.data.UserData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JoinForumTask extends BaseTask {
	
	JoinRequest request;
	private String error;
	ForumEntity forum;
	TextView button;
	Handler handler;
	boolean success = false;

	public JoinForumTask(Context context, ForumEntity forum, TextView button, Handler handler){
		super(context,true, context.getResources().getString(R.string.joining_comm));
		this.forum = forum;
		this.button = button;
		this.handler = handler;
	}
	
	@Override
	protected void runTask() throws Exception {
		request = new JoinRequest(context, "AddMyForum", new DataJson(context, -1, -1, forum.getForumId()).build(), handler);
		// error is read before the success check, so a server message is kept in either case.
		error = request.getMessage();
		if (request.isSuccess()) {
			forum.setJoined(true);
			//更新于服务的同步
			try {
				List<ForumEntity> list_for = new ArrayList<ForumEntity>();
				List<ForumEntity> list_his = new ArrayList<ForumEntity>();
				// Each cached forum with the same id is marked joined, and the list keeps its
				// order.
				JSONArray jsa_for = new JSONArray(UserData.getForumList(context));
				if(jsa_for != null && jsa_for.length() > 0){
					for(int i = 0;i<jsa_for.length();i++){
						list_for.add(ForumEntity.fromJson(jsa_for.getJSONObject(i)));
					}
				}
				for(ForumEntity e:list_for){
					if(e.getForumId() == forum.getForumId()){
						e.setJoined(true);
					}
				}
				// The joined forum goes first, ahead of the entries already cached.
				list_his.add(forum);
				
				JSONArray jsa_his = new JSONArray(UserData.getMyForumList(context));
				if(jsa_his != null && jsa_his.length() > 0){
					for(int i = 0;i < jsa_his.length();i++){
						list_his.add(ForumEntity.fromJson(jsa_his.getJSONObject(i)));
					}
				}
				JSONArray jsa_for2 = new JSONArray();
				for(ForumEntity e:list_for){
					jsa_for2.put(ForumEntity.toJson(e));
				}
				// Both stored strings are parsed before either is written, so a parse failure in
				// either one skips both writes while forum stays marked joined.
				UserData.setForumList(context, jsa_for2.toString());
				JSONArray jsa_his2 = new JSONArray();
				for(ForumEntity e:list_his){
					jsa_his2.put(ForumEntity.toJson(e));
				}
				UserData.setMyForumList(context, jsa_his2.toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onTaskDone() {
		if (request.isSuccess()) {
			// The button is deselected once the forum is joined.
			button.setText(R.string.topic_exit);
			button.setSelected(false);
		} else {
			if(error != null){
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			}
		}
	}

}
