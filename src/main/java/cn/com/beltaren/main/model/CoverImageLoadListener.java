package cn.com.beltaren.main.model;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

/**
 * Only a completed load changes the UI; the start, fail and cancel callbacks just log.
 */
class CoverImageLoadListener
  implements com.nostra13.universalimageloader.core.e.a
{
  final MyAudioDetailsActivity activity;
  
  CoverImageLoadListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void a(String imageUri, View view)
  {
    Log.e("xx", "帖子加载图片2  onLoadingStarted");
  }
  
  @Override
  public void a(String imageUri, View view, com.nostra13.universalimageloader.core.a.b failReason)
  {
    Log.e("xx", "帖子加载图片2  onLoadingFailed");
  }
  
  @Override
  public void a(String imageUri, View view, Bitmap bitmap)
  {
    Log.e("xx", "帖子加载图片2  onLoadingComplete" + bitmap);
    // The loaded bitmap goes into avatarView, not into the view passed to the callback.
    this.activity.avatarView.setImageBitmap(bitmap);
  }
  
  @Override
  public void b(String imageUri, View view)
  {
    Log.e("xx", "帖子加载图片 2 onLoadingCancelled");
  }
}
