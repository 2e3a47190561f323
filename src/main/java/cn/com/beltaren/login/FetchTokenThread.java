/*
 * Background thread that looks up the device IP address and stores it in the activity's ip field.
 * On failure it prints the exception and leaves ip as it was.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.async.IpAddressUtil;

class FetchTokenThread extends Thread
{
    final Regist4ENActivity activity;

    FetchTokenThread(Regist4ENActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        try
        {
            this.activity.ip = IpAddressUtil.getIpAddress(this.activity.context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
