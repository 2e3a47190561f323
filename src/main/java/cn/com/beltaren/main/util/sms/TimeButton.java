/*
 * Wraps the ordinary click listener. The button listens to its own clicks and keeps the caller's
 * listener separately, so every click first runs the caller's code and then starts the countdown.
 */
package cn.com.beltaren.main.util.sms;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;

/**
 * A button that, once clicked, turns off and counts down the seconds before a new code may be
 * asked for. CountdownTask ticks every second on a Timer; CountdownHandler shows the count on the
 * UI thread and turns the button back on when the time is up.
 */
public class TimeButton extends Button implements View.OnClickListener {

	/** Milliseconds the button stays off after a click. */
	long length = 60 * 1000;
	long remainingTime;
	String countdownSuffix = "s";
	String defaultText;
	final Handler handler = new CountdownHandler(this);
	private Timer timer;
	private View.OnClickListener clickListener;

	public TimeButton(Context context) {
		super(context);
		super.setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Stored instead of installed, so the button's own onClick stays the view's listener and
		// the countdown always runs.
		clickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		// Read after the caller's listener has run, so any text that listener set is what gets
		// saved as defaultText.
		defaultText = getText().toString();
		remainingTime = length;
		setEnabled(false);
		timer = new Timer();
		// The first tick comes at once (delay 0), then one every 1000 ms.
		timer.schedule(new CountdownTask(this), 0, 1000);
	}

	/** Stops the ticking; the button keeps the text it was given last. */
	void clearTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
