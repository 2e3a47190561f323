/*
 * Lists today's tasks with their progress. initContent binds a BaseAdapter that reads the shared
 * tasks list, then asks DataSyncer.getTasksAndProgress to answer through a main-looper handler.
 * Every answer replaces the list, refreshes the adapter and shows or hides the empty view.
 */
package cn.com.beltaren.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.beltaren.R;

import cn.com.beltaren.util.model.Task;
import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.webservice.DataSyncer;

/**
 * My tasks screen: today's tasks from GetTasksAndProgress, each with the gold and experience it
 * pays and how often it was done today.
 */
public class MyTaskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_task);
		initTitleBar();
		titleView.setText(R.string.leftbar_mytask_title);
		View back = findViewById(R.id.title_ib_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initContent();
	}

	/** The tasks shown, as GetTasksTask sent them (0: a List of Task, 2000: none). */
	final List<Task> tasks = new ArrayList<Task>();
	ListView taskList;

	@Override
	protected void initContent() {
		taskList = (ListView) findViewById(R.id.el_my_mission);
		taskList.setAdapter(adapter);
		// Bound to the main looper so the list and the views change on the UI thread, even when
		// the answer is sent from another thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// Any answer clears the old rows first, so a non-zero code such as 2000 leaves the
				// list empty and shows my_task_empty.
				tasks.clear();
				if (msg.what == 0) {
					tasks.addAll((List<Task>) msg.obj);
				}
				adapter.notifyDataSetChanged();
				findViewById(R.id.my_task_empty).setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
			}
		};
		new DataSyncer().getTasksAndProgress(context, handler);
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so adapter is
	 * already set when initContent binds it.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return tasks.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; a new row is inflated only when convertView is null.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.elistview_mymission_child_layout, parent, false);
			Task task = tasks.get(position);
			((TextView) row.findViewById(R.id.tv_normal_mission_name)).setText(task.getName());
			((TextView) row.findViewById(R.id.tv_normal_mission_glod_times)).setText(getString(R.string.task_gold,
					task.getGold(), Math.min(task.getCount(), task.getGoldTimes()), task.getGoldTimes()));
			((TextView) row.findViewById(R.id.tv_normal_mission_ex_times)).setText(getString(R.string.task_exp,
					task.getExp(), Math.min(task.getCount(), task.getExpTimes()), task.getExpTimes()));
			return row;
		}
	};
}
