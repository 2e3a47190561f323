/*
 * Download callback of the share popup for one playlist position. It looks up a value for the
 * item's audio id through getAudioIdCount and either reports an already-finished download or
 * queues the item, which happens only when the network check passes and the download service
 * exists. It then dismisses the popup.
 */
package cn.com.beltaren.main.adapter;

import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.view.SharePopup;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.dialog.DialogUtil;

class DownloadDialogListener implements SharePopup.ShareCallback {
	final PlaylistAdapter adapter;
	private final int position;

	DownloadDialogListener(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onDownloadClicked() {
		int audioId =adapter.audioList.get(position).getAudioId();
		Log.e("xx", "audioId  " + audioId);
		int audiodb = adapter.musicDao.getAudioIdCount(audioId);
		Log.e("xx", "state  " + audiodb);
		// Only a value of exactly 3 takes the finished branch; every other value, including 0,
		// goes on to the queueing path.
		if (audiodb == 3) {
			DialogUtil.showMessage(adapter.context, adapter.context
					.getResources().getString(R.string.main_audio_down_finished));
		} else {
			if (NetworkUtil.checkNetworkOrPrompt(adapter.context)) {

				if (AppMusicState.downService != null) {
					AppMusicState.downService.addDownload(
							adapter.audioList.get(position), 0);
				}
			}

		}

		// Reached on every branch, so the popup closes whether or not anything was queued.
		if (SharePopup.getInstance(adapter.context).isShowing()) {
			SharePopup.getInstance(adapter.context).dismiss();
		}

	}
}
