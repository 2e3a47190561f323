package cn.com.beltaren.main.model;

import android.content.Intent;

import cn.com.beltaren.R;
import cn.com.beltaren.main.view.DownloadPayPopup;
import cn.com.beltaren.util.data.UserData;
import cn.com.beltaren.util.webservice.BbsServiceJsonUtil;
import cn.com.beltaren.vip.GoldRechargeActivity;

/**
 * The dialog is a shared instance looked up with the same four arguments each time, so index and
 * the activity fields must match those it was shown with. DownloadPayPopup calls onConfirm when
 * the balance is short (recharge) and onCancelPay when it covers the price (pay).
 */
class RechargeDialogListener
  implements DownloadPayPopup.PayCallback
{
  final MyAudioDetailsActivity activity;
  private final int index;
  
  RechargeDialogListener(MyAudioDetailsActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }
  
  @Override
  public void onConfirm()
  {
    if (DownloadPayPopup.getInstance(this.activity.context, this.activity.downloadState, this.index, this.activity.balance).isShowing()) {
      DownloadPayPopup.getInstance(this.activity.context, this.activity.downloadState, this.index, this.activity.balance).dismiss();
    }
    // The dialog is dismissed before the recharge screen opens, so it is not left over the
    // activity when the user returns.
    Intent intent = new Intent(this.activity, GoldRechargeActivity.class);
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
  }
  
  @Override
  public void onCancelPay()
  {
    // Pay records mode 3 and marks the gold purchase before the download starts.
    this.activity.purchaseMode = 3;
    UserData.setGoldPurchased(this.activity.context, true);
    new BbsServiceJsonUtil().buyMixAudio(this.activity.context, this.activity.handler, this.activity.threadId, this.activity.mixData.getRecordId());
    if (DownloadPayPopup.getInstance(this.activity.context, this.activity.downloadState, this.index, this.activity.balance).isShowing()) {
      DownloadPayPopup.getInstance(this.activity.context, this.activity.downloadState, this.index, this.activity.balance).dismiss();
    }
  }
}
