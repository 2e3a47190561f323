/*
 * Full-screen mask that shows the time saved in the "setting" preferences as minutes and closes on
 * any tap on its layout. Closing it clears the mask-shown flag in UserData.
 */
package cn.com.beltaren;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.com.beltaren.util.data.UserData;

public class MainFragmentMaskActivity extends Activity {
	int selectedTime=0;
	TextView timeView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainfragmentmask);
		timeView=(TextView) findViewById(R.id.mainfragment_mask_text);
		SharedPreferences shared = getSharedPreferences("setting", 0);
		// Any value other than 15, 30, 45 or 60, including the default 0 used when the key is
		// missing, is shown as 30.
		selectedTime=shared.getInt("savetime", 0);
		//if not match
		switch (selectedTime) {
		case 15:
		case 30:
		case 45:
		case 60:
			//do nothing;
			break;

		default:
			selectedTime=30;
			break;
		}
		showTime(selectedTime);
		findViewById(R.id.mainfragment_mask_layout).setOnClickListener(new MaskFinishListener(this));
	}
	/**
	 * 9999 shows the unlimited text; any other value prints as minutes, so 45 becomes "45:00".
	 */
	public void showTime(int time) {
		try {
			Log.v("handleTime", "choice::"+time);
			if (time == 0) {
				time = 30;
			}

			if (time == 9999) {
				timeView.setText(R.string.mixtime_unlimit);
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append(time).append(":").append("00");
				Log.v("handleTime", "builder::"+builder.toString());
				timeView.setText(builder.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Asks for no transition animation before finishing.
		overridePendingTransition(0, 0);
		super.finish();
		UserData.setMaskShown(MainFragmentMaskActivity.this, false);
	}
}
