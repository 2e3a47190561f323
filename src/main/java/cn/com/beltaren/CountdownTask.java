/*
 * On each timer tick it sends 998 to the activity's handler and advances the counter. On the tick
 * that finds the counter at 3, it stops the countdown and sends 999.
 */
package cn.com.beltaren;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final NewLoadingADActivity activity;
	CountdownTask(NewLoadingADActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		if (activity.countdown == 3) {
			activity.stopCountdown();
			activity.handler.sendEmptyMessage(999);
		} else {
			activity.handler.sendEmptyMessage(998);
			activity.countdown++;
		}
	}
}
