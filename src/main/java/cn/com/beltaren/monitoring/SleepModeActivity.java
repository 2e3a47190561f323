/*
 * Lists one expandable group of choices whose meaning depends on the "mode" extra: mode 1 adds a
 * switch image above the smart-alarm window lengths, and any other mode lists the alarm ring
 * music. onCreate reads the stored choice from UserData and marks its row through
 * ModeListAdapter.setSelected. Clicks go to the toggle and child-click listeners, each given this
 * activity. The package-private methods below write the chosen values to UserData, move the check
 * mark and redraw the list.
 */
package cn.com.beltaren.monitoring;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * Extra "mode" 1: smart-alarm switch and window (minutes); mode 2: the alarm ring music
 * (1-based into R.array.alarm_music, ring type 5 = music).
 */
public class SleepModeActivity extends BaseActivity {

	/**
	 * Window lengths in minutes; a mode 1 row position indexes this array, e.g. row 2 is 20
	 * minutes.
	 */
	static final int[] SMART_WINDOWS = { 10, 15, 20, 30, 45, 60 };
	static final int RING_TYPE_MUSIC = 5;

	/**
	 * 1 for the smart-alarm list, anything else for the music list; it defaults to 1 when the
	 * extra is absent.
	 */
	int listMode;
	boolean switchOn;
	ModeListAdapter listAdapter;
	private ImageView switchView;
	private ExpandableListView listView;
	private String[] musicNames;

	/** The tag of a child row. */
	static class ChildHolder {
		/**
		 * 1-based row number, set again each time the row is bound; music numbers use the same
		 * 1-based scheme.
		 */
		Integer item;
		TextView text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listMode = getIntent().getIntExtra("mode", 1);
		messageHandler = new SleepModeHandler(this);
		musicNames = getResources().getStringArray(R.array.alarm_music);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The switch exists only in mode 1, so switchView stays null in mode 2, which updateSwitch
		// allows for.
		if (listMode == 1) {
			switchOn = UserData.isSmartAlarmOn(this);
			switchView = new ImageView(this);
			switchView.setOnClickListener(new SleepModeToggleListener(this));
			root.addView(switchView);
		}
		listView = new ExpandableListView(this);
		listAdapter = new ModeListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnChildClickListener(new SleepModeChildClickListener(this));
		root.addView(listView);
		setContentView(root);

		// The selection is set after the adapter is attached; a stored window missing from
		// SMART_WINDOWS leaves no row marked.
		if (listMode == 1) {
			int window = UserData.getSmartAlarmWindow(this);
			for (int i = 0; i < SMART_WINDOWS.length; i++) {
				if (SMART_WINDOWS[i] == window) {
					listAdapter.setSelected(0, i);
				}
			}
			// Writes the stored state back and also enables or disables the list to match, so with
			// the switch off the window rows are disabled.
			updateSwitch(switchOn);
		} else if (UserData.getAlarmRingType(this) == RING_TYPE_MUSIC) {
			listAdapter.setSelected(0, UserData.getAlarmMusic(this) - 1);
		}
		// The single group is expanded at once so the choices show without a tap.
		listView.expandGroup(0);
	}

	/** Mode 1: the smart-alarm window at this row. */
	void selectItem(int position) {
		// position must be within 0 to 5; a larger row would throw ArrayIndexOutOfBoundsException.
		UserData.setSmartAlarmWindow(this, SMART_WINDOWS[position]);
	}

	/** Mode 2: marks the music as the group's choice. */
	void applyItem(int group, Integer item) {
		// item is 1-based, as ChildHolder.item and mode 2 getChild give it, so music 3 selects
		// child 2.
		listAdapter.setSelected(group, item - 1);
	}

	void refreshList() {
		// Rebuilds the rows so the check mark follows the latest setSelected call.
		listAdapter.notifyDataSetChanged();
	}

	/** Mode 2: rings with this music from now on. */
	void saveItem(Integer item) {
		UserData.setAlarmRingType(this, RING_TYPE_MUSIC);
		UserData.setAlarmMusic(this, item);
	}

	/**
	 * Stores the state first, then updates the image when the switch exists, then enables the list
	 * to match.
	 */
	void updateSwitch(boolean on) {
		UserData.setSmartAlarmOn(this, on);
		if (switchView != null) {
			switchView.setImageResource(on ? R.drawable.toggle_sleepmode_on : R.drawable.toggle_sleepmode_off);
		}
		listView.setEnabled(on);
	}

	class ModeListAdapter extends BaseExpandableListAdapter {
		/**
		 * -1 means nothing is marked, so no row matches until setSelected is called.
		 */
		private int selectedGroup = -1;
		private int selectedChild = -1;

		void setSelected(int group, int child) {
			selectedGroup = group;
			selectedChild = child;
		}

		public int getGroupCount() {
			return 1;
		}

		public int getChildrenCount(int groupPosition) {
			// Mode 1 has one row per window length; mode 2 has one row per R.array.alarm_music
			// entry.
			return listMode == 1 ? SMART_WINDOWS.length : musicNames.length;
		}

		public Object getGroup(int groupPosition) {
			return Integer.valueOf(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			// A mode 1 child is the minutes value itself, a mode 2 child the 1-based music number;
			// e.g. child 0 gives 10 or 1.
			return listMode == 1 ? Integer.valueOf(SMART_WINDOWS[childPosition]) : Integer.valueOf(childPosition + 1);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return true;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// The group header is an empty TextView, reused when the recycled view is one.
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(SleepModeActivity.this);
			return text;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildHolder holder;
			// A new row gets its holder as tag and a recycled row reuses it, so every convertView
			// must be a row made here.
			if (convertView == null) {
				holder = new ChildHolder();
				holder.text = new TextView(SleepModeActivity.this);
				convertView = holder.text;
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			// Always childPosition + 1 in both modes; in mode 1 it is a row number, not minutes.
			holder.item = Integer.valueOf(childPosition + 1);
			String name = listMode == 1 ? String.valueOf(SMART_WINDOWS[childPosition]) : musicNames[childPosition];
			boolean selected = groupPosition == selectedGroup && childPosition == selectedChild;
			// The marked row gets a check-mark prefix before its name, e.g. before "20".
			holder.text.setText(selected ? "\u2713 " + name : name);
			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
