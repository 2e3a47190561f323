/*
 * Opens password recovery with a right-to-left slide. Language type 1 goes to FindPSWActivity; any
 * other type goes to EnRegistActivity with IsRegistration set to false, the screen
 * RegisterClickListener opens with true.
 */
package cn.com.beltaren.login;

import android.content.Intent;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.util.locale.LanguageUtil;

class FindPswClickListener implements View.OnClickListener {
  final LoginActivity activity;

  FindPswClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent;
    if (LanguageUtil.getLanguageType(this.activity.context) == 1) {
      intent = new Intent(this.activity.context, FindPSWActivity.class);
    } else {
      intent = new Intent(this.activity.context, EnRegistActivity.class);
      intent.putExtra("IsRegistration", false);
    }
    this.activity.startActivity(intent);
    // Called right after startActivity so the slide animation applies to this transition.
    this.activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
  }
}
