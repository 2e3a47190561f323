package cn.com.beltaren.main.model;

import cn.com.beltaren.main.view.DownloadChoiceDialog;
import cn.com.beltaren.util.download.AudioDownloader;

/**
 * The two dialog options differ only in the purchase mode stored before the download starts, 1 or
 * 2.
 */
class DownloadChoiceListener
  implements DownloadChoiceDialog.OnChoiceListener
{
  final MyAudioDetailsActivity activity;
  
  DownloadChoiceListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFirstOption()
  {
    // The mode must be set before download() is called, because the handler may read it when the
    // result arrives.
    this.activity.purchaseMode = 1;
    new AudioDownloader().download(this.activity.context, this.activity.handler, this.activity.mixData.getMixId());
    if (DownloadChoiceDialog.getInstance(this.activity.context).isShowing()) {
      DownloadChoiceDialog.getInstance(this.activity.context).dismiss();
    }
  }
  
  @Override
  public void onSecondOption()
  {
    this.activity.purchaseMode = 2;
    new AudioDownloader().download(this.activity.context, this.activity.handler, this.activity.mixData.getMixId());
    if (DownloadChoiceDialog.getInstance(this.activity.context).isShowing()) {
      DownloadChoiceDialog.getInstance(this.activity.context).dismiss();
    }
  }
}
