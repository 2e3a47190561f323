/*
 * Image-loading callback for the details screen that logs each stage of a load and, when a load
 * succeeds, shows the loaded bitmap in the activity's avatar view; start, failure and cancel only
 * log.
 */
package cn.com.beltaren.main.model;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverImageLoadListener
  implements ImageLoadingListener
{
  final MyAudioDetailsActivity activity;
  
  CoverImageLoadListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoadingStarted(String imageUri, View view)
  {
    Log.e("xx", "帖子加载图片2  onLoadingStarted");
  }
  
  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    Log.e("xx", "帖子加载图片2  onLoadingFailed");
  }
  
  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    Log.e("xx", "帖子加载图片2  onLoadingComplete" + bitmap);
    // Failure and cancellation leave the avatar view unchanged, so whatever image it showed before
    // stays.
    this.activity.avatarView.setImageBitmap(bitmap);
  }
  
  @Override
  public void onLoadingCancelled(String imageUri, View view)
  {
    Log.e("xx", "帖子加载图片 2 onLoadingCancelled");
  }
}
