/*
 * Handles taps on the main screen's audio list. When the device is online, it reads the tapped
 * item's id from the activity's musicList and starts the details screen with that id in a bundle
 * under the key "id". Taps made while offline do nothing.
 */
package cn.com.beltaren.main.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.main.model2.MusicItem;
import cn.com.beltaren.main.util.widget.ZZZListView;
import cn.com.beltaren.util.async.NetworkUtil;

/**
 * 点击音频项 打开详情页
 */
class AudioItemClickListener2 implements ZZZListView.OnItemClickListener {
    final MyAudioMainActivity activity;
    AudioItemClickListener2(
            MyAudioMainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(ZZZListView parent, View view, int position,
                            long id)
    {
        if (NetworkUtil.isConnected((Context) activity.activity)) {
            Log.e("lj", "position  " + position);
            Bundle bundle = new Bundle();
            // The tapped position is used as an index into musicList exactly as the list view
            // reports it.
            bundle.putInt("id", activity.musicList.get(position).getId());
            Intent alp = new Intent(activity.context,
                    MyAudioDetailsActivity.class);
            alp.putExtras(bundle);
            activity.startActivity(alp);
        }
    }
}
