/*
 * Looks up the device IP through IpAddressUtil and stores it in RegistActivity.ip, which
 * RegistSendCodeListener passes to sendVerifyCode. A failure is only printed, and ip keeps its
 * previous value.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.IpAddressUtil;

class RegistIpFetchRunnable implements Runnable {
    final RegistActivity activity;

    RegistIpFetchRunnable(RegistActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.activity.ip = IpAddressUtil.getIpAddress(this.activity.context);
            System.out.println("getIp currentIP=" + this.activity.ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
