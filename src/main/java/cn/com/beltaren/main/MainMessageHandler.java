/*
 * Reacts to numbered messages sent to the main fragment. Codes 2025 and 2035 reload the music list
 * from the DAO into the static AppMusicState and refresh the list. Codes 11100 to 11300 run the
 * sleep timer through owner.countDownTimer and the countdown saved in UserData. Code 11100 stores
 * the time, 11200 stops the timer and 11300 restarts it from what was stored. Codes 11500 and
 * 11600 switch the tip views for logout and login, and 11700 shows a play-type label. Each branch
 * changes fields of the owner directly.
 */
package cn.com.beltaren.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.main.util.AppMusicState;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.main.util.playMusic.MusicUtil;
import cn.com.beltaren.util.data.UserData;

/*package*/ // 消息处理
class MainMessageHandler extends Handler {

	final MainFragment owner;



	MainMessageHandler(final MainFragment owner) {
		// The no-argument Handler constructor binds to the looper of the constructing thread, so
		// the handler must be created on the thread that owns the fragment's views.
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 2025:
			// 同步音频数据完成
			AppMusicState.isSynced = true;
			// Both static fields end up pointing at the same loaded list object.
			AppMusicState.audioList = AppMusicState.musicList = owner.medixMusicDao.loadAll();

			Log.e(owner.logTag, " 同步完成  " + AppMusicState.musicList.size());

			// MessageCenter may have no handler registered; in that case code 103 is not sent.
			if (MessageCenter.getInstance(owner.appContext).getHandler() != null) {
				MessageCenter.getInstance(owner.appContext).getHandler()
						.sendEmptyMessage(103);
			}

			owner.refreshList();

			break;
		case 2035:
			// 我的音频下载完成
			AppMusicState.isSynced = true;
			AppMusicState.audioList = AppMusicState.musicList = owner.medixMusicDao.loadAll();
			Log.e(owner.logTag, " 我的音频 下载完成  " + AppMusicState.musicList.size());

			owner.refreshList();

			break;
		case 11100:
			// 设置定时时长(分钟), 9999 表示不限时
			owner.timerMinutes = msg.arg1;
			owner.updateTimeDisplay();

			// 9999 means no time limit. While paused, a real duration restarts the countdown with the
			// length in seconds, for example 30 minutes gives 1800.
			if (MusicUtil.isPaused && owner.timerMinutes != 9999) {

				owner.startTimer(owner.timerMinutes * 60);
			} else {
				if (owner.timerMinutes != 9999) {
					// The saved value is in milliseconds, for example 30 minutes gives 1,800,000,
					// and code 11300 reads it back later.
					UserData.saveCountdownMillis(owner.appContext,
							owner.timerMinutes * 60 * 1000);
				}
				// When not paused, any running countdown stops here; only the saved milliseconds
				// remain for code 11300.
				if (owner.countDownTimer != null) {
					owner.countDownTimer.cancel();
					owner.countDownTimer = null;
				}
			}

			break;
		case 11200:

			// This stops the countdown but keeps timerMinutes and the saved milliseconds.
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
				owner.countDownTimer = null;
			}
			break;

		case 11300:
			// 重新开启倒计时
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
				owner.countDownTimer = null;
			}

			if (owner.timerMinutes != 9999) {
				long left = UserData.getCountdownMillis(owner.appContext);

				// Example: 1500 saved milliseconds give k = 1, so the full duration starts again.
				long k = left / 1000;
				Log.e(owner.logTag, "开启倒计时 k " + k);

				// With one second or less left, the saved countdown is not resumed; it restarts
				// with the full duration instead.
				if (k == 1 || k == 0) {
					// end time arrived
					owner.startTimer(owner.timerMinutes * 60);

				} else {

					// The saved milliseconds are read again and the timer ticks every 1000 ms.
					owner.countDownTimer = owner.new PlayTimer(
							UserData.getCountdownMillis(owner.appContext), 1000);
					owner.countDownTimer.start();
				}

			}

			break;
		case 11500:
			// The list views are cleared only when an adapter was set.
			if (owner.musicAdapter!=null){
				owner.historyList.removeAllViewsInLayout();
				owner.musicAdapter = null;
			}
			Log.e(owner.logTag, " 退出登录操作-----------------");
			// 0: 未登录
			owner.loginState = 0;
			owner.tipText.setText(owner.appContext.getResources().getString(
					R.string.main_audio_tip_nologin_1));
			owner.todoText.setText(owner.appContext.getResources().getString(
					R.string.main_audio_tip_tologin));
			owner.tipLayout.setVisibility(View.VISIBLE);
			owner.historyList.setVisibility(View.GONE);
			owner.updateTimeDisplay();
			// Logout also resets the player and empties the shared selection.
			owner.resetPlayer();
			AppMusicState.selectedList.clear();
			break;
		case 11600:
			// 1: 已登录
			owner.loginState = 1;
			Log.e(owner.logTag, " 登录操作-------------------");

			owner.tipText.setText(owner.appContext.getResources().getString(
					R.string.main_audio_tip_nodata_1));
			owner.todoText.setText(owner.appContext.getResources().getString(
					R.string.main_audio_tip_tomusic));
			owner.tipLayout.setVisibility(View.VISIBLE);
			owner.historyList.setVisibility(View.GONE);
			break;

		case 11700:

			// msg.obj must be non-null here, or toString throws.
			owner.playTypeText.setText(msg.obj.toString());

			break;
		default:
			break;
		}

	}

}
