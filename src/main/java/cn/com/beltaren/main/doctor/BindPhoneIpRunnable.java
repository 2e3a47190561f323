/*
 * Fetches an address from IpAddressUtil and stores it in activity.code. On an exception the trace
 * is printed and activity.code keeps its previous value.
 */
package cn.com.beltaren.main.doctor;

import cn.com.beltaren.util.async.IpAddressUtil;

class BindPhoneIpRunnable implements Runnable {

	final DocBindPhoneAcitivity activity;

	BindPhoneIpRunnable(DocBindPhoneAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.code = IpAddressUtil.getIp(activity.context);
			System.out.println("getIp currentIP=" + activity.code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
