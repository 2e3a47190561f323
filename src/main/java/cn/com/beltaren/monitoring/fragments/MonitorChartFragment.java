/*
 * Shows two side-by-side NumberPickers, hours 0 to 23 and minutes 0 to 59, starting from the alarm
 * time stored in UserData. Any change posts message 6 with the whole time as unpadded
 * "hour:minute" text to the handler set through setHandler; nothing is saved here. setScrollView
 * supplies the outer ScrollView so that touching a picker keeps the scroll view from taking the
 * drag.
 */
package cn.com.beltaren.monitoring.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import cn.com.beltaren.util.data.UserData;

/**
 * 闹钟标签页: hour and minute pickers for the regular alarm; each change sends message 6 with
 * "hour:minute" to the handler.
 */
public class MonitorChartFragment extends Fragment {

	/**
	 * Both are set from outside and may stay null; each null simply skips its step.
	 */
	ScrollView scrollView;
	Handler handler;

	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		hourPicker = createPicker(23, UserData.getAlarmHour(getActivity()));
		minutePicker = createPicker(59, UserData.getAlarmMinute(getActivity()));
		// Width 0 and weight 1 give each picker half the row.
		layout.addView(hourPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(minutePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return layout;
	}

	private NumberPicker createPicker(int max, int value) {
		NumberPicker picker = new NumberPicker(getActivity());
		picker.setMinValue(0);
		picker.setMaxValue(max);
		// Stored values outside the range are clamped, e.g. minute 75 shows 59 and -1 shows 0.
		picker.setValue(Math.max(0, Math.min(max, value)));
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker p, int oldVal, int newVal) {
				sendTime();
			}
		});
		picker.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The pickers scroll themselves; the outer scroll view must not take the gesture.
				if (scrollView != null) {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false lets the picker handle the touch itself.
				return false;
			}
		});
		return picker;
	}

	private void sendTime() {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = 6;
			// Both pickers are read whichever changed, joined unpadded, e.g. 7 and 5 give "7:5".
			msg.obj = hourPicker.getValue() + ":" + minutePicker.getValue();
			handler.sendMessage(msg);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
}
