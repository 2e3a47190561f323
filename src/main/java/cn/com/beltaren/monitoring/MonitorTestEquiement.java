/*
 * Builds a screen with a back button and a counter label, starts the tester obtained from
 * SnoreTester.getInstance and shows each count it reports. The tester's handler receives message 1
 * with the count in arg1; the label shows it and onMotion lets subclasses react. The tester is
 * released in onDestroy, which pairs with the start in onCreate.
 */
package cn.com.beltaren.monitoring;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.beltaren.util.myactivity.BaseActivity;
import cn.com.beltaren.util.snore.SnoreTester;

/**
 * 设备测试: counts the motions the plugged-in device (or the phone's microphone) picks up, so the
 * user can see that it works before a night. Back = MonitorTestEquipmentClickListener.
 */
public class MonitorTestEquiement extends BaseActivity {

	private TextView countText;
	private SnoreTester tester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button back = new Button(this);
		back.setText("<");
		back.setOnClickListener(new MonitorTestEquipmentClickListener(this));
		root.addView(back);
		countText = new TextView(this);
		countText.setText("0");
		root.addView(countText);
		setContentView(root);

		tester = SnoreTester.getInstance(this);
		tester.setHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only message 1 carries a count; any other what value is ignored.
				if (msg.what == 1) {
					countText.setText(String.valueOf(msg.arg1));
					// Called after the label update, so a subclass sees the same count the user
					// sees.
					onMotion(msg.arg1);
				}
			}
		});
		tester.start();
	}

	/** Called for each motion the tester counts; the device test screens record the device as tested. */
	protected void onMotion(int count) {
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, pairing with start in onCreate so the tester runs only
		// while this screen lives.
		tester.release();
		super.onDestroy();
	}
}
