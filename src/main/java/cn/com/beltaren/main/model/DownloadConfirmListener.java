/*
 * Handles the confirm button of the wifi download popup. When a network is available, it sets
 * purchaseMode to 1 and requests the mix audio purchase; the popup closes either way.
 */
package cn.com.beltaren.main.model;

import android.content.Context;
import android.util.Log;

import cn.com.beltaren.main.view.WifiDownPopup;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;
import cn.com.beltaren.util.async.NetworkUtil;

class DownloadConfirmListener
  implements WifiDownPopup.WifiDownCallback
{
  final MyAudioDetailsActivity activity;
  
  DownloadConfirmListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onSureClicked()
  {
    // Without a network nothing is requested and no message is shown; the popup just closes.
    if (NetworkUtil.isNetworkAvailable(this.activity.context))
    {
      this.activity.purchaseMode = 1;
      Log.e("xx", "下载的    audio.getAudio_id()  " + this.activity.mixAudio.getWidth());
      new BbsServiceJsonUtil().buyMixAudio(this.activity.context, this.activity.handler, this.activity.threadId, this.activity.mixData.getRecordId());
    }
    if (WifiDownPopup.getInstance(this.activity.context).isShowing()) {
      WifiDownPopup.getInstance(this.activity.context).dismiss();
    }
  }
}
