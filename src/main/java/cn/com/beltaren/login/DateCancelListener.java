/*
 * When the date dialog is cancelled, restores the birthday text to the year, month and day
 * captured at construction, written without padding; for example, 1990, 3, 7 gives 1990-3-7.
 */
package cn.com.beltaren.login;

import android.content.DialogInterface;

class DateCancelListener implements DialogInterface.OnCancelListener {
  final PersonalDataActivity activity;

  private final int year;
  private final int month;
  private final int day;
  
  DateCancelListener(PersonalDataActivity activity,int year,int month,int day) {
    this.activity = activity;
    this.year = year;
    this.month = month;
    this.day = day;
  }

	@Override
	public void onCancel(DialogInterface dialog) {
    this.activity.birthdayText.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString());
	}
}
