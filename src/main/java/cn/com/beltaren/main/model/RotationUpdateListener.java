package cn.com.beltaren.main.model;

import com.a.a.af;

/**
 * Keeps the animator's current rotation so a later restart can continue from this angle.
 */
class RotationUpdateListener
  implements af.b
{
  final MyAudioDetailsActivity activity;
  
  RotationUpdateListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void a(af animator)
  {
    this.activity.rotationOffset = ((Float)animator.b("rotation")).floatValue();
  }
}
