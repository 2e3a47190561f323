/*
 * Turns password-change result codes posted to this handler into UI feedback on the thread whose
 * looper it uses. Code 0 shows a success result, then runs a restart runnable 1.5 seconds later.
 * Every other code shows a failure result and toasts the text ErrorMessageUtil gives for that
 * code.
 */
package cn.com.beltaren.login;

import android.os.Handler;
import android.os.Message;

import cn.com.beltaren.R;
import cn.com.beltaren.util.dialog.DialogUtil2;
import cn.com.beltaren.util.webservice.ErrorMessageUtil;
import cn.com.beltaren.util.toast.ToastUtil;

class AlterPswHandler extends Handler {
  final AlterPSWActivity activity;

  AlterPswHandler(AlterPSWActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 0:
        DialogUtil2.showResult(R.string.user_find_password_reset_password_succeed);
        // The runnable receives this handler, not the activity, and reaches the activity through
        // the handler's field. The 1500 ms delay keeps the success result on screen before the
        // restart.
        postDelayed(new AlterPswRestartRunnable(this), 1500);
        return;
      case 2000:
        DialogUtil2.showResult(R.string.alterpsw_failed);
        ToastUtil.show(this.activity.context, ErrorMessageUtil.getMessage(this.activity.context, message.what));
        return;
      default:
        DialogUtil2.showResult(R.string.alterpsw_failed);
        ToastUtil.show(this.activity.context, ErrorMessageUtil.getMessage(this.activity.context, message.what));
        return;
    }
  }
}
