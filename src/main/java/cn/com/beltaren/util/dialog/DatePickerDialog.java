/*
 * Shows the platform date picker on the given date and reports the choice to the listener; months
 * count from 0.
 */
package cn.com.beltaren.util.dialog;

import android.content.Context;

/**
 * 日期选择对话框: the platform date picker dialog, opened on the given date.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

	public DatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
	}
}
