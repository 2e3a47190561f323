/*
 * Fetches the IP address on its own thread into LoginActivity.channel, which is later sent as
 * loginIP. On failure, channel keeps its previous value.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.IpAddressUtil;

class LoadIpThread extends Thread {
  final LoginActivity activity;

  LoadIpThread(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      this.activity.channel = IpAddressUtil.getIpAddress(this.activity.context);
    } catch (Exception e) {
    	e.printStackTrace();
    }
  }
}
