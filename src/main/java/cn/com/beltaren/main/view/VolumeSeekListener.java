/*
 * Per-row seek bar listener for the BBT list that sets the live player volume while the user drags
 * and saves the final value into the row's item on release.
 */
package cn.com.beltaren.main.view;

import android.widget.SeekBar;

import cn.com.beltaren.main.util.playMusic.MusicService;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BbtPopup.BbtAdapter adapter;
	private final int position;
	private final BbtPopup.ViewHolder holder;
	private float volume;
    /**
     * True only between the start and stop of a touch, so setProgress calls from the adapter
     * change nothing.
     */
    private boolean tracking;

    
	public VolumeSeekListener(BbtPopup.BbtAdapter adapter, int position,BbtPopup.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.tracking = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		tracking = false;
		// Progress 0..100 becomes a 0..1 fraction, e.g. 45 gives 0.45, stored so the next redraw
		// puts the bar back at 45.
		volume = (float)arg0.getProgress() / (float)100;
		BbtPopup.items.get(position).setVolume(volume);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
		tracking = true;
	}
	
	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		if (tracking){
			//修改音量图标
			  volume = (float)progress / (float)100;
			  int iconId;
			  // Exactly 0 picks the mute icon; any other volume picks the normal one.
			  if(volume == 0){
				  iconId = BbtPopup.appContext.getResources().getIdentifier("home_sound_mute", "drawable", BbtPopup.appContext.getPackageName());
			  }else{
				  iconId = BbtPopup.appContext.getResources().getIdentifier("home_sound", "drawable", BbtPopup.appContext.getPackageName());
			  }
				holder.iconView.setImageResource(iconId);
				
		      try {
				// Errors from the player, including a null player, are only logged.
				MusicService.bbtPlayer.setVolume(volume);
			  } catch (Exception e) {
				e.printStackTrace();
			  }
		}
	}
}
