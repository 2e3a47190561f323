/*
 * Copies each frame's animated rotation value into the details activity's rotationOffset, so the
 * current angle stays available to the activity while the animation runs.
 */
package cn.com.beltaren.main.model;

import com.nineoldandroids.animation.ValueAnimator;

class RotationUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final MyAudioDetailsActivity activity;
  
  RotationUpdateListener(MyAudioDetailsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animator)
  {
    this.activity.rotationOffset = ((Float)animator.getAnimatedValue("rotation")).floatValue();
  }
}
