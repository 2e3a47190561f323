/*
 * Dispatches the main activity's handler messages by msg.what. A sign-in reward payload becomes a
 * toast, a stored sign-in time and an analytics event, and the guide fragment is removed before
 * the mask is shown. Task, member and community-badge views are refreshed from UserData or
 * msg.obj, the family list is reloaded before the profile refresh, and a sync completion is
 * forwarded to MessageCenter's play handler. Each case reads or writes the activity's fields
 * directly, so those fields must already be set up when a message arrives.
 */
package cn.com.beltaren.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.login.dao.FamilyIfcImpl;
import cn.com.beltaren.main.util.MessageCenter;
import cn.com.beltaren.util.data.TimeUtil;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.model.FamilyInfo;
import cn.com.beltaren.util.toast.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class MainHandler extends Handler {
	final NewMainActivity activity;
	
	MainHandler(NewMainActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 签到成功
			// msg.obj must be a JSONObject with integer exp and gold; a missing key throws
			// JSONException, which is caught and printed, so no toast, stored sign-in time or
			// analytics event follows.
			JSONObject jsonObject2 = (JSONObject) msg.obj;
			
			try {
				int exp = jsonObject2.getInt("exp");
				int gold = jsonObject2.getInt("gold");
				Log.v("AccsessMXTaskWSUtil", "签到成功  exp="+exp+",gold="+gold);
				String signInString = activity.getResources().getString(R.string.my_mission_signin_success);
				String goldGetString = activity.getResources().getString(R.string.my_mission_gold)+" +"+gold;
				String expGetString = activity.getResources().getString(R.string.my_mission_experience)+" +"+exp;
				ToastUtil.showRewardToast(activity.appContext, signInString, goldGetString, expGetString);
				
				UserData.setSignInTime(activity.appContext, TimeUtil.getCurrentTime());
				
				//友盟统计
				MobclickAgent.onEvent(activity.appContext, "TASK_SIGNIN");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case 1:// 引导页的开始按钮: 移除引导页, 主界面首次显示
			// Removes whatever fragment occupies android.R.id.content, then calls showMask.
			activity.getSupportFragmentManager().beginTransaction()
					.remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commit();
			activity.showMask();
			break;
		case 4017:
			Log.d("SettingFragment", "刷新任务信息");
			activity.taskTitleText.setText(UserData.getTaskSummary(activity.appContext));
			activity.taskContentText.setText(UserData.getTaskProgress(activity.appContext));
			break;
		case 4015:
			Log.d("SettingFragment", "刷新会员信息");

			String exp = UserData.getExp(activity.appContext)
					+ "";
			String gold = UserData.getGold(activity.appContext)
					+ "";

			activity.expText.setText(exp);
			activity.nicknameText.setText(UserData.getNickname(activity.appContext));
			activity.goldText.setText(gold);

			// The exp bar gets the raw exp plus both level thresholds and the level, each read
			// again from UserData.
			activity.updateExpBar(UserData.getExp(activity.appContext), UserData.getCurrentLevelExp(activity.appContext), UserData.getNextLevelExp(activity.appContext), UserData.getLevel(activity.appContext));
			
			break;
		case 4018:
			Log.d("SettingFragment", "刷新订单信息");
			String orderCount = UserData.getOrderCount(activity.appContext) + "";
			break;
		case 4016:
			Log.d("SettingFragment", "刷新商城信息");
			break;
		case 5556:
			try {
				// A fresh FamilyIfcImpl is built on each 5556 message; currentFamily is replaced
				// by the first entry only when the list is non-empty, otherwise it keeps its
				// previous value. Any exception is printed and refreshProfile still runs.
				activity.familyDao = new FamilyIfcImpl(activity.appContext);

				activity.familyList = activity.familyDao.getFamilyList();

				if (activity.familyList != null && activity.familyList.size() > 0) {
					activity.currentFamily = activity.familyList.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			activity.refreshProfile();

			break;
		case 4022:
            // msg.obj must be a Boolean; unboxing throws if it is null or of another type.
            if((Boolean) msg.obj){
                activity.communityCountIcon.setVisibility(View.VISIBLE);
            }else{
                activity.communityCountIcon.setVisibility(View.GONE);
            }

            break;
		case 2027:
			
			activity.syncAvatarIfChanged();
			
			break;
			
		case 2025 :
			
			Log.e("xx", "同步数据。。。。。。。。。。。。。。。。1。。。。。。。。。。。。。。。。。。。完成");
			
			// Forwards 2025 only when a play handler is registered in MessageCenter.
			if (MessageCenter.getInstance(activity.appContext).getPlayHandler() != null) {
				MessageCenter.getInstance(activity.appContext).getPlayHandler().sendEmptyMessage(2025);
			}
			break;
		default:
			break;
		}
	}
}
