/*
 * Handles a tap on a row of the sound list: marks the row selected, tells the player what to play,
 * sends the row's name to the play handler under code 11700, then redraws the list.
 */
package cn.com.beltaren.main.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.MessageCenter;

/**
 * 列表条目点击
 * */
class BbtItemClickListener implements AdapterView.OnItemClickListener{
	final BbtPopup popup;

	BbtItemClickListener(BbtPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,long itemID) {
		popup.adapter.setSelectedPosition(position);
		// 播放Bbt
		if(position == 0){
			AppMusicState.sendVolumeBroadcast(BbtPopup.appContext, 0, "", 0.5f);
		}else{
			AppMusicState.sendVolumeBroadcast(BbtPopup.appContext, 1, BbtPopup.items.get(position).getPath(),BbtPopup.items.get(position).getVolume());
		}
		// 显示名称
		Message msg = new Message();
		msg.obj = BbtPopup.items.get(position).getName();
		msg.what = 11700;
		MessageCenter.getInstance(BbtPopup.appContext).getPlayHandler().sendMessage(msg);
		
		popup.adapter.notifyDataSetChanged();
	}
}
