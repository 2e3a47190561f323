/*
 * Closes the loading activity with the enteralpha and exitalpha transition; NewLoadingActivity
 * posts it after a delay.
 */
package cn.com.beltaren;

class FinishRunnable implements Runnable {
	final NewLoadingActivity activity;
	FinishRunnable(NewLoadingActivity loadingActivity) {
		this.activity = loadingActivity;
	}
	@Override
	public void run() {
		activity.finish();
		activity.overridePendingTransition(R.anim.enteralpha,R.anim.exitalpha);
	}
}
