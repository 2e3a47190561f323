/*
 * Reports layout resizes to LoginActivity's message handler. A shrinking height, for example 1200
 * to 700, sends -10; an unchanged or larger height sends -20.
 */
package cn.com.beltaren.login;

import cn.com.beltaren.util.omeview.ResizeLayout;

class KeyboardResizeListener implements ResizeLayout.OnResizeListener {
  final LoginActivity activity;

  KeyboardResizeListener(LoginActivity loginActivity) {
    this.activity = loginActivity;
  }

  @Override
  public void onResize(int width, int height, int oldWidth, int oldHeight) {
    if (height < oldHeight) {
      this.activity.messageHandler.sendEmptyMessage(-10);
    } else {
      this.activity.messageHandler.sendEmptyMessage(-20);
    }
  }
}
