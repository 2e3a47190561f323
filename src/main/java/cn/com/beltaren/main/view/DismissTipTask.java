/*
 * Runnable posted by the tip popup to close it after a delay.
 */
package cn.com.beltaren.main.view;

class DismissTipTask implements Runnable{
	final DownloadTipPopup popup;

	public DismissTipTask(DownloadTipPopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public void run() {
		popup.dismiss();
	}

}
