/*
 * Reuses the device test screen; every counted motion marks the mattress as tested in UserData, so
 * one motion is enough.
 */
package cn.com.beltaren.monitoring.mattesstest;

import cn.com.beltaren.monitoring.MonitorTestEquiement;
import cn.com.beltaren.util.data.UserData;

/**
 * First step of the mattress test: shows the motions the mattress picks up.
 */
public class MattessTestStepOneActivity extends MonitorTestEquiement {

	@Override
	protected void onMotion(int count) {
		UserData.setMattessTested(this, true);
	}
}
