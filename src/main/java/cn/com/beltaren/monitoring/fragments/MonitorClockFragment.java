/*
 * Returns a centered TextClock as the whole view, showing hours and minutes in 24-hour form
 * whatever the device's 12 or 24-hour setting, since both formats are set to HH:mm.
 */
package cn.com.beltaren.monitoring.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

/**
 * 无闹钟标签页: the night runs without an alarm; the page shows the current time.
 */
public class MonitorClockFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextClock clock = new TextClock(getActivity());
		clock.setFormat24Hour("HH:mm");
		clock.setFormat12Hour("HH:mm");
		clock.setGravity(Gravity.CENTER);
		// 48 in setTextSize's default unit, scaled pixels.
		clock.setTextSize(48);
		return clock;
	}
}
