/*
 * Reuses the device test screen; every counted motion marks the pillow as tested in UserData, so
 * one motion is enough.
 */
package cn.com.beltaren.monitoring.pillowtest;

import cn.com.beltaren.monitoring.MonitorTestEquiement;
import cn.com.beltaren.util.data.UserData;

/**
 * First step of the pillow test: shows the motions the pillow picks up.
 */
public class PillowTestStepOneActivity extends MonitorTestEquiement {

	@Override
	protected void onMotion(int count) {
		UserData.setPillowTested(this, true);
	}
}
