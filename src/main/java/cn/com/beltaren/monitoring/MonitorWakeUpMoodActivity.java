/*
 * Shows one button per wake-up mood. A tap, or back with mood -1, saves the night's result and
 * returns RESULT_OK. The save happens only when AppConfig.sleepResult is set, and the sleep data
 * held by sleepManager is cleared after it is written.
 */
package cn.com.beltaren.monitoring;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.beltaren.AppConfig;
import cn.com.beltaren.R;
import cn.com.beltaren.util.dao.ifcImpl.MendaleSleepAllIfcImpl;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.myactivity.BaseActivity;

/**
 * 起床心情: after a long-press close (with the mood switch on) the user picks how they woke up; the
 * choice is saved as the night's wake-up state with its result, then the lock screen opens the
 * report.
 */
public class MonitorWakeUpMoodActivity extends BaseActivity {

	/** Wake-up states offered, best first. */
	static final int[] MOODS = { 1, 2, 3 };
	/**
	 * Parallel to MOODS: MOOD_NAMES[i] labels the button for MOODS[i], so the two arrays must keep
	 * the same length.
	 */
	static final int[] MOOD_NAMES = { R.string.monitor_mood_good, R.string.monitor_mood_fair, R.string.monitor_mood_bad };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		for (int i = 0; i < MOODS.length; i++) {
			// Copied to a final local so each listener keeps its own value, e.g. the second button
			// saves 2.
			final int mood = MOODS[i];
			Button button = new Button(this);
			button.setText(MOOD_NAMES[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveMood(mood);
				}
			});
			root.addView(button);
		}
		setContentView(root);
	}

	void saveMood(int mood) {
		// With no result for this night nothing is written, but the screen still finishes with
		// RESULT_OK.
		if (AppConfig.sleepResult != null) {
			new MendaleSleepAllIfcImpl(this).saveSleepResult(mood, AppConfig.sleepResult,
					TimeUtil.formatTime(null), sleepManager.getSleepData());
			// Cleared only after saveSleepResult has been handed the data.
			sleepManager.clearSleepData();
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back counts as a choice: mood -1 is saved with the result instead of leaving without a
		// save.
		saveMood(-1);
	}
}
