/*
 * Writes the result into the activity's ip field.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.IpAddressUtil;

/**
 * Looks up the device's ip address off the main thread, as the other account screens do.
 */
class FindPsw4EnWorkerThread extends Thread {

    final FindPSW4ENActivity activity;

    FindPsw4EnWorkerThread(FindPSW4ENActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Runs on this thread, so readers of ip may still see the old value until it finishes.
            // A failure leaves ip unchanged.
            activity.ip = IpAddressUtil.getIpAddress(activity.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
