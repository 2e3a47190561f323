/*
 * Click handler for one row's edit button. It asks the DAO for the sync path of the row's mix id,
 * then opens the adapter's share dialog with that path, the position and the row's title.
 */
package cn.com.beltaren.main.adapter;

import android.util.Log;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	private final int position;

	ShareClickListener(PlaylistAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final PlaylistAdapter adapter;

	@Override
	public void onClick(View v) {

		String mixAudioId = adapter.musicDao.getSyncPath(adapter.audioList
				.get(position).getMixId());

		Log.e("xx", "加载按钮 分享  mix_audio_id  " + mixAudioId);
		adapter.showShareDialog(position, mixAudioId,adapter.audioList.get(position).getTitle());

	}
}
