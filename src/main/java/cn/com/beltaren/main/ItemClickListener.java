/*
 * Handles taps on the play list. Tapping the entry whose mix id matches the stored selection
 * toggles play and pause. Tapping any other entry saves its position as the selection, stops all
 * playback and switches to that track.
 */
package cn.com.beltaren.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.util.data.UserData;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final MainFragment owner;

    ItemClickListener(MainFragment main) {
        owner = main;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // position must be a valid index into AppMusicState.playList.
        if (UserData.getSelectedMusicId(owner.appContext) == AppMusicState.playList.get(position).getMixId()) {
            Log.e(owner.logTag, "");
            owner.togglePlayPause();

            /** 点击列表项 ,暂停音乐，重新播放 */
        } else {
            Log.e(owner.logTag, position+ "");
            UserData.setSelectedMusic(owner.appContext, position);
            owner.stopAll();
            owner.switchTrack(position);
        }
    }

}
