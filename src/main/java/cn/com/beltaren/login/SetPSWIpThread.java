/*
 * Thread that fetches the device IP with IpAddressUtil into SetPSWActivity.ip, which
 * SetPSWSubmitClickListener passes to registerByPhone. Exceptions are printed, and ip keeps its
 * earlier value.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.IpAddressUtil;

class SetPSWIpThread extends Thread {
    final SetPSWActivity activity;

    SetPSWIpThread(SetPSWActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            this.activity.ip = IpAddressUtil.getIpAddress(this.activity.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
