/*
 * Looks up the device IP address off the main thread and stores it in the activity's ipAddress,
 * printing any failure instead.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.IpAddressUtil;

class FindPswLoadThread extends Thread {
	final FindPSWActivity activity;
	FindPswLoadThread(FindPSWActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			activity.ipAddress = IpAddressUtil.getIpAddress(activity.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
