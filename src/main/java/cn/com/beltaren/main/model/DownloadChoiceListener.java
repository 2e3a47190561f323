/*
 * Handles the two buttons of the phone download popup on the details screen. Each button records
 * its choice in purchaseMode, 1 for download and 2 for adding to the list, then requests the mix
 * audio purchase for the current thread and record and closes the popup.
 */
package cn.com.beltaren.main.model;

import cn.com.beltaren.main.view.PhoneDownPopup;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;

class DownloadChoiceListener
  implements PhoneDownPopup.PhoneDownCallback
{
  final MyAudioDetailsActivity activity;
  
  DownloadChoiceListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onDownClicked()
  {
    this.activity.purchaseMode = 1;
    new BbsServiceJsonUtil().buyMixAudio(this.activity.context, this.activity.handler, this.activity.threadId, this.activity.mixData.getRecordId());
    // The popup is looked up again and dismissed only when it is showing.
    if (PhoneDownPopup.getInstance(this.activity.context).isShowing()) {
      PhoneDownPopup.getInstance(this.activity.context).dismiss();
    }
  }
  
  @Override
  public void onAddListClicked()
  {
    this.activity.purchaseMode = 2;
    new BbsServiceJsonUtil().buyMixAudio(this.activity.context, this.activity.handler, this.activity.threadId, this.activity.mixData.getRecordId());
    if (PhoneDownPopup.getInstance(this.activity.context).isShowing()) {
      PhoneDownPopup.getInstance(this.activity.context).dismiss();
    }
  }
}
