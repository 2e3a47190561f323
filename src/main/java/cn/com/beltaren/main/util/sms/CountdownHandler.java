/*
 * Handles one countdown tick per message: it shows the whole seconds left plus the suffix, then
 * subtracts one second.
 */
package cn.com.beltaren.main.util.sms;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler{
	final TimeButton button;
	
	CountdownHandler(TimeButton button){
		super();
		this.button = button;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		button.setText(String.valueOf(button.remainingTime / 1000) + button.countdownSuffix);
		button.remainingTime -= 1000;
		// Starting from 3000 it shows 3, 2, 1, 0; after "0" the time is -1000, so the button
		// resets in that same call.
		if(button.remainingTime < 0){
			button.setEnabled(true);
			button.setText(button.defaultText);
			button.clearTimer();
		}
	}
}
