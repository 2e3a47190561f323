/*
 * Shows the current hour and minute, refreshed at each minute boundary while attached. The
 * attached flag and removeCallbacks keep at most one update chain running.
 */
package cn.com.beltaren.util.omeview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 锁屏时钟: shows the time of day (24 or 12 hour, as the phone is set) and keeps it current
 * while attached to a window.
 */
public class ClockTime extends TextView {
	private boolean attached;
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!attached) {
				return;
			}
			updateTime();
			long now = System.currentTimeMillis();
			// Waits until the next whole minute. For example, 12,345 ms into a minute gives 60000
			// - 12345 = 47,655 ms.
			postDelayed(this, 60000 - now % 60000);
		}
	};

	public ClockTime(Context context) {
		super(context);
		updateTime();
	}

	public ClockTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateTime();
	}

	public ClockTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateTime();
	}

	private void updateTime() {
		// The 12-hour pattern has no am/pm field.
		String format = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
		setText(DateFormat.format(format, Calendar.getInstance()));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		// Clears any pending tick, so attaching again starts one chain, not two.
		removeCallbacks(ticker);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}
}
