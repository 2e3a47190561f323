package cn.com.beltaren.community;

import android.media.MediaPlayer;

import cn.com.beltaren.R;

/**
 * Marks playback ready, shows the pause icon, then starts the player as the player's own prepared
 * listener would.
 */
class DetailsPreparedListener implements MediaPlayer.OnPreparedListener {

	final DetailsActivity activity;

	DetailsPreparedListener(DetailsActivity detailsActivity) {
		activity = detailsActivity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.mixLoadingView.clearAnimation();
		activity.mixPaused = true;
		activity.mixPlaying = false;
		activity.mixLoadingView.setBackgroundResource(R.drawable.btn_previous_pause);
		mp.start();
	}


}
