/*
 * Walks the monitoring settings screen through its sub-screens and checks that each choice is
 * stored in UserData and shown again on the settings screen. The smart-alarm and vibration choices
 * are made on activities built from the intents the settings screen starts, and the settings
 * screen's texts are checked after a pause and resume. The remark and mood switches store their
 * new value on a single click.
 */
package cn.com.beltaren.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;

/** The monitoring settings: smart-alarm window, vibration, remark and mood switches. */
@RunWith(RobolectricTestRunner.class)
public class MonitorSettingsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void smartAlarmWindowVibrationAndSwitchesAreStored() {
		ActivityController<MonitorSettingActivity> controller = Robolectric.buildActivity(MonitorSettingActivity.class).setup();
		MonitorSettingActivity settings = controller.get();
		TextView smart = (TextView) settings.findViewById(R.id.monitor_setting_text_smartalarm);
		assertEquals(ctx.getString(R.string.alarm_switch_off), smart.getText().toString());

		// smart alarm: switch it on and pick the 30-minute window
		settings.findViewById(R.id.monitor_setting_smartalarm).performClick();
		Intent mode = shadowOf(settings).getNextStartedActivity();
		// The default 0 would mean the intent had no "mode" extra, so this checks that 1 was
		// passed.
		assertEquals(1, mode.getIntExtra("mode", 0));
		SleepModeActivity window = Robolectric.buildActivity(SleepModeActivity.class, mode).setup().get();
		// The window screen is reached through its content root: child 0 is the on switch and
		// child 1 the window list.
		android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(0).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(UserData.isSmartAlarmOn(ctx));
		ExpandableListView list = (ExpandableListView) root.getChildAt(1);
		// flat position 4: the group row, then the windows 10, 15, 20, 30
		list.performItemClick(list.getExpandableListAdapter().getChildView(0, 3, false, null, list), 4, 3);
		assertEquals(30, UserData.getSmartAlarmWindow(ctx));
		// Pausing and resuming makes the settings screen reread UserData, and that is how the new
		// window text appears.
		controller.pause().resume();
		assertEquals(ctx.getString(R.string.alarm_wakeup_d), smart.getText().toString());

		// vibration: only
		settings.findViewById(R.id.monitor_setting_vibrate).performClick();
		MonitorSettingVibrateActivity vibrate = Robolectric.buildActivity(MonitorSettingVibrateActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		vibrate.findViewById(R.id.monitor_vibrate_relative_only).performClick();
		assertEquals(2, UserData.getVibrateMode(ctx));
		controller.pause().resume();
		assertEquals(ctx.getString(R.string.monitor_setting_vibrate_text2),
				((TextView) settings.findViewById(R.id.monitor_setting_text_vibrate)).getText().toString());

		// remark and mood switches
		assertTrue(UserData.isRemarkOpen(ctx));
		settings.findViewById(R.id.monitor_setting_remark_switch).performClick();
		assertFalse(UserData.isRemarkOpen(ctx));
		settings.findViewById(R.id.monitor_setting_feeling_switch).performClick();
		// The mood switch is stored through isLongPressClose, which reads false after one click.
		assertFalse(UserData.isLongPressClose(ctx));
	}
}
