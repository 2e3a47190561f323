/*
 * Thread that stores the device IP from IpAddressUtil in SetPassWordActivity.ip, which
 * SetPassWordSubmitClickListener passes to resetPassword. Any exception is printed, and ip keeps
 * its prior value.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.IpAddressUtil;

class SetPassWordIpThread extends Thread {
    final SetPassWordActivity activity;

    SetPassWordIpThread(SetPassWordActivity activity) {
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
