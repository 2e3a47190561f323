/*
 * runTask calls the server and, only on success, rewrites two JSON lists kept in UserData: the
 * forum list is kept whole with this forum flagged not joined, and the my-forum list loses it.
 * onTaskDone then flips the button or shows the error. Entries are matched by forum id, not by
 * object.
 */
package cn.com.beltaren.community.task;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.beltaren.R;
import cn.com.beltaren.community.entity.DataJson;
import cn.com.beltaren.community.entity.ForumEntity;
import cn.com.beltaren.community.request.QuitRequest;
import cn.com.beltaren.util.async.BaseTask;
import cn.com.beltaren.util.data.UserData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Leaves a forum on the server and, on success, mirrors the change in both locally stored forum
 * lists: the forum is marked not joined and taken out of the my-forum list. The counterpart of
 * JoinForumTask.
 */
public class ExitForumTask extends BaseTask {

	QuitRequest request;
	private String error;
	ForumEntity forum;
	TextView button;
	Handler handler;

	public ExitForumTask(Context context, ForumEntity forum, TextView button, Handler handler){
		super(context, true, context.getResources().getString(R.string.joining_comm2));
		this.forum = forum;
		this.button = button;
		this.handler = handler;
	}

	/** Starts the task on the default executor. */
	public void execute2() {
		execute();
	}

	@Override
	protected void runTask() throws Exception {
		// The handler is passed, so a nonzero code also reaches it from the request, besides the
		// toast in onTaskDone.
		request = new QuitRequest(context, "DeleteMyForum", new DataJson(context, -1, -1, forum.getForumId()).build(), handler);
		error = request.getMessage();
		if (request.isSuccess()) {
			// Updates the caller's own entity, so screens holding it see the change without
			// reloading.
			forum.setJoined(false);
			try {
				// Every entry is parsed and written back in the same order; only the joined flag
				// of matching ids changes.
				JSONArray jsa_for = new JSONArray(UserData.getForumList(context));
				JSONArray jsa_for2 = new JSONArray();
				for (int i = 0; i < jsa_for.length(); i++) {
					ForumEntity e = ForumEntity.fromJson(jsa_for.getJSONObject(i));
					// Matching is by id, so every duplicate entry for this forum is flagged.
					if (e.getForumId() == forum.getForumId()) {
						e.setJoined(false);
					}
					jsa_for2.put(ForumEntity.toJson(e));
				}
				UserData.setForumList(context, jsa_for2.toString());

				// This list is filtered instead: every entry with the id is dropped. For example,
				// ids [3, 7, 3] after leaving 3 become [7].
				List<ForumEntity> list_his = new ArrayList<ForumEntity>();
				JSONArray jsa_his = new JSONArray(UserData.getMyForumList(context));
				for (int i = 0; i < jsa_his.length(); i++) {
					ForumEntity e = ForumEntity.fromJson(jsa_his.getJSONObject(i));
					if (e.getForumId() != forum.getForumId()) {
						list_his.add(e);
					}
				}
				JSONArray jsa_his2 = new JSONArray();
				for (ForumEntity e : list_his) {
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
			// After leaving, the button shows the join text in its selected state.
			button.setText(R.string.topic_join);
			button.setSelected(true);
		} else {
			if(error != null){
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			}
		}
	}

}
