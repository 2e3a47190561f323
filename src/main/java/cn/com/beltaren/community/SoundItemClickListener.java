/*
 * Handles a pick from mixList: it logs the click time, returns the chosen entry to the caller with
 * RESULT_OK and finishes.
 */
package cn.com.beltaren.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.beltaren.community.tool.ActionLogger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SoundItemClickListener implements AdapterView.OnItemClickListener {
	final SelectMixActivity activity;

	SoundItemClickListener(SelectMixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 对声音进行这里记录操作！！！
		Date tempDate = new Date(System.currentTimeMillis());
		// The timestamp uses yyyy-MM-dd HH:mm:ss in the device's default locale and goes through
		// both ActionLogger.log overloads.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String actionTime = formatter.format(tempDate);
		ActionLogger.log(actionTime);
		ActionLogger.log(actionTime, "");
		// 返回数据
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// 直接传送SOUND出去！！！
		if (activity.mixList.get(position) != null) {
			bundle.putSerializable("SoundFile",
					(Serializable) activity.mixList.get(position));
			data.putExtras(bundle);
		} else {
			data.putExtra("SoundName", position + "");
		}
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		// transitionType 2 is set after finish, as in ExitConfirmListener.
		activity.transitionType = 2;
	}
}
