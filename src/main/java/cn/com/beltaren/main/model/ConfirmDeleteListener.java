/*
 * Runs when the user confirms deletion on the audio edit screen. It collects the items checked in
 * the edit adapter, stops playback if one of them is playing, and deletes their local rows while
 * flagging their mix rows as deleted. It then notifies the shared change listener, removes the
 * items from the shared audio list and requests a sync when online. Finally it sets the app-wide
 * flags and closes the screen if no audio remains. All the list and flag state it changes is
 * static in AppMusicState.
 */
package cn.com.beltaren.main.model;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.com.beltaren.R;
import cn.com.beltaren.main.adapter.EditMusicAdapter;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.dbhelp.DBHelper;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.model.AudioItem;
import cn.com.beltaren.util.async.NetworkUtil;
import cn.com.beltaren.util.webservice.SyncUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认删除
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final MyAudioEditActivity activity;

    ConfirmDeleteListener(MyAudioEditActivity activity) {this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DialogUtil2.showLoading(activity.context, R.string.processing);
        List<Integer> toDeleteIndex = new ArrayList<Integer>();
        List<Integer> toDeleteId = new ArrayList<Integer>();
        DBHelper helper = new DBHelper(activity.context);
        // An item counts as checked only when its key maps to true; a missing key gives null,
        // which the first test catches before the Boolean is unboxed.
        for (int i = 0; i < AppMusicState.audioList.size(); i++) {
            if (EditMusicAdapter.getCheckedMap().get(AppMusicState.audioList.get(i).getKey()) != null && EditMusicAdapter.getCheckedMap().get
                    (AppMusicState
                            .audioList.get(i).getKey())) {
                Log.e(activity.TAG, "1---要删除的是" + i + "   " + AppMusicState.audioList.get(i).getTitle());
                toDeleteIndex.add(i); // 要删除 的 index 容器
                toDeleteId.add(AppMusicState.audioList.get(i).getAudioId()); // 要删除的 id 容器
            }
        }

        List<AudioItem> toRemove = new ArrayList<AudioItem>();
        for (int a = 0; a < toDeleteIndex.size(); a++) { // 要移除的 index
            // Only items whose key is also present in selectedIds are passed on to the change
            // listener.
            if (AppMusicState.selectedIds.get(AppMusicState.audioList.get(toDeleteIndex.get(a)).getKey()) != null) {
                toRemove.add(AppMusicState.audioList.get(toDeleteIndex.get(a)));
            }
            // If the deleted audio is the one playing, playback is set to state 3 for the current
            // mix track. The mix index must be read inside that call before it is reset to -1 two
            // lines later.
            if (UserData.getPlayingId(activity.context) == AppMusicState.audioList.get(toDeleteIndex.get(a)).getAudioId()) {
                MusicUtil.isPaused = false;
                AppMusicState.needRefresh = true;
                AppMusicState.needReload = true;
                UserData.setPlayingId(activity.context, -1);
                AppMusicState.setPlayState(3, AppMusicState.findIndexByPath(AppMusicState.mixMap.get(UserData
                                .getPlayingMixIndex(activity
                                        .context))
                                .getPath()),
                        activity.context); // 要移除的音频 如果正在播放 那么停止
                UserData.setPlayingMixIndex(activity.context, -1); // 停止时 音频叠加 的 index 重置
            }
            // Featured rows are removed by key, while the mix_audio_sync row is kept and only
            // flagged with 1 and a formatted time.
            helper.deleteByAudioIdInt("audio_featured", AppMusicState.audioList.get(toDeleteIndex.get(a)).getKey());
            helper.markDeleted("mix_audio_sync", AppMusicState.audioList.get(toDeleteIndex.get(a)).getMixId() + "", 1, TimeUtil.formatTime
                    (null));
        }
        if (AppMusicState.changeListener != null) {
            if (toRemove.size() > 0) {
                AppMusicState.changeListener.onRemoved(toRemove);
            }
        }
        // Removal matches the audio ids collected earlier, not the stored indexes, which would no
        // longer line up once items start being removed.
        for (int i = 0; i < AppMusicState.audioList.size(); i++) {
            for (int p = 0; p < toDeleteId.size(); p++) {
                if (AppMusicState.audioList.get(i).getAudioId() == toDeleteId.get(p)) {
                    AppMusicState.audioList.remove(AppMusicState.audioList.get(i));
                }
            }
        }
        toRemove.clear();
        toDeleteIndex.clear();
        toDeleteId.clear();
        if (NetworkUtil.isNetworkAvailable(activity.context)) {
            Log.e(activity.TAG, "请求同步  newmain");
            // The sync is requested only when a network is available; offline, the deletion stays
            // local for now.
            SyncUtil.syncSleepData(activity.context, activity.handler, 1); // 请求同步
        }
        // Edit mode ends whether or not anything was checked.
        AppMusicState.editMode = false;
        AppMusicState.needSync = true;
        AppMusicState.needUpdate = true;
        AppMusicState.needRedraw = true;
        AppMusicState.needReload = true;
        DialogUtil2.dismissLoading();
        activity.adapter.setItems(AppMusicState.audioList);
        // An emptied list closes the edit screen, with transitionType set to 2 before finish is
        // called.
        if (AppMusicState.audioList.size() == 0) {
            activity.transitionType = 2;
            activity.finish();
        }
    }
}
