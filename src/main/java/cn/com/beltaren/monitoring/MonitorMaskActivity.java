/*
 * Full-screen overlay whose layout click is handled by MonitorMaskClickListener. Finishing it
 * skips both transition animations and stores false for the monitor mask flag.
 */
package cn.com.beltaren.monitoring;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.data.UserData;

public class MonitorMaskActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitormask);
		View v=findViewById(R.id.monitor_mask_layout);
		v.setOnClickListener(new MonitorMaskClickListener(this));
	}

	
	@Override
	public void finish() {
		overridePendingTransition(0, 0);
		super.finish();
		
		//更改数值
		UserData.setMonitorMaskShown(MonitorMaskActivity.this, false);
	}

}
