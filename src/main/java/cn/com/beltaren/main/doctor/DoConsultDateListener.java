/*
 * Writes the picked year and month into activity.dateText as the year, a dash and a two-digit
 * month; the day is ignored.
 */
package cn.com.beltaren.main.doctor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DoConsultDateListener implements DatePickerDialog.OnDateSetListener {

	private final DoConsultAcitivity activity;

	DoConsultDateListener(DoConsultAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months start at 0, so monthOfYear 2 becomes 3 and is padded to "03".
		int month = monthOfYear + 1;
		String birth = year + "-";
		{
			if (month < 10) {
				birth = birth + "0" + month;
			} else {
				birth = birth + "" + month;
			}
		}
		activity.dateText.setText(birth);
	}
}
