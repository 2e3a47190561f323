/*
 * Records a REG_REGIST analytics event, then opens registration with a right-to-left slide.
 * Language type 1 goes to RegistActivity; any other type goes to EnRegistActivity with
 * IsRegistration set to true.
 */
package cn.com.beltaren.login;

import android.content.Intent;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.locale.LanguageUtil;

class RegisterClickListener implements View.OnClickListener {
  final LoginActivity activity;

  RegisterClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
		// Sent before the language check, so the event is counted for both registration screens.
		com.umeng.analytics.MobclickAgent.onEvent(this.activity.context, "REG_REGIST");
    Intent intent;
    if (LanguageUtil.getLanguageType(this.activity.context) == 1) {
      intent = new Intent(this.activity.context, RegistActivity.class);
    } else {
      intent = new Intent(this.activity.context, EnRegistActivity.class);
      intent.putExtra("IsRegistration", true);
    }
    this.activity.startActivity(intent);
    this.activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
  }
}
