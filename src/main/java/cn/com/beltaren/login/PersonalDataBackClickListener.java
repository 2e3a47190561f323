/*
 * Back button handler. With unsaved changes (isModified), it shows the save dialog instead of
 * leaving; otherwise it sets transitionType 2 and finishes the activity.
 */
package cn.com.beltaren.login;

import android.view.View;

class PersonalDataBackClickListener implements View.OnClickListener {
  final PersonalDataActivity activity;

  PersonalDataBackClickListener(PersonalDataActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (this.activity.isModified) {
      this.activity.showSaveDialog();
    } else {
      this.activity.transitionType = 2;
      this.activity.finish();
    }
  }
}
