package cn.com.beltaren.community;

import android.media.MediaPlayer;

import cn.com.beltaren.R;

/**
 * Marks playback ready, shows the pause icon, then forwards to the activity's own
 * preparedListener.
 */
class DetailsPreparedListener implements MediaPlayer.OnPreparedListener {

	final DetailsActivity activity;

	DetailsPreparedListener(DetailsActivity detailsActivity) {
		activity = detailsActivity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.playButton.clearAnimation();
		activity.isPrepared = true;
		activity.isPreparing = false;
		activity.playButton.setBackgroundResource(R.drawable.btn_previous_pause);
		activity.preparedListener.onPrepared(mp);
	}


}
