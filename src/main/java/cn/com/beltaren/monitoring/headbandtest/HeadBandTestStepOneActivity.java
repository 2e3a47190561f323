/*
 * Reuses the device test screen; every counted motion marks the headband as tested in UserData, so
 * one motion is enough.
 */
package cn.com.beltaren.monitoring.headbandtest;

import cn.com.beltaren.monitoring.MonitorTestEquiement;
import cn.com.beltaren.util.data.UserData;

/**
 * First step of the headband test: shows the motions the headband picks up.
 */
public class HeadBandTestStepOneActivity extends MonitorTestEquiement {

	@Override
	protected void onMotion(int count) {
		UserData.setHeadbandTested(this, true);
	}
}
