/*
 * Delayed step of a download tip: asks the tip popup to queue the item's download, then closes the
 * tip.
 */
package cn.com.beltaren.main.view;

import cn.com.beltaren.main.model2.PhotoItem;

class DownloadAndDismissTask implements Runnable{
	final DownloadTipPopup popup; 
    private final PhotoItem item;
    
	public DownloadAndDismissTask(DownloadTipPopup popup, PhotoItem item) {
		super();
		this.popup = popup;
		this.item = item;
	}

	@Override
	public void run() {
		popup.downloadTrack(item);
		popup.dismiss();
	}
}
