/*
 * Runs on the timer thread and passes each tick to the button's handler, which updates the view.
 */
package cn.com.beltaren.main.util.sms;

import android.util.Log;

import java.util.TimerTask;

class CountdownTask extends TimerTask{
	final TimeButton button;

	CountdownTask(TimeButton button){
		this.button = button;
	}
	
	@Override
	public void run() {
		Log.e("countdown", button.remainingTime / 1000 + "");
		button.handler.sendEmptyMessage(0x01);
	}
}
