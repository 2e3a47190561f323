/*
 * Reuses the device test screen; every counted motion marks the headpad as tested in UserData, so
 * one motion is enough.
 */
package cn.com.beltaren.monitoring.headpadtest;

import cn.com.beltaren.monitoring.MonitorTestEquiement;
import cn.com.beltaren.util.data.UserData;

/**
 * First step of the headpad test: shows the motions the headpad picks up.
 */
public class HeadPadTestStepOneActivity extends MonitorTestEquiement {

	@Override
	protected void onMotion(int count) {
		UserData.setHeadpadTested(this, true);
	}
}
