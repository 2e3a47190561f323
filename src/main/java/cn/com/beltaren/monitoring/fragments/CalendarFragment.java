/*
 * Draws one month as a grid of seven-column rows starting on Sunday, each row a fixed 40 dp high.
 * The constructor takes the month from a yyyy-MM-dd string, or uses the current month when that
 * string cannot be parsed. Each day cell posts message 3 with its full date to the given handler.
 * The static current field holds the fragment whose view was created last, and getContentHeight
 * gives the pixel height the grid takes.
 */
package cn.com.beltaren.monitoring.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * One month of the monitor calendar, for the month of the date (yyyy-MM-dd) it is built with.
 * Tapping a day sends message 3 with that day (yyyy-MM-dd) to the handler.
 */
public class CalendarFragment extends Fragment {

	/** The fragment last shown. */
	public static CalendarFragment current;

	private static final int ROW_HEIGHT_DP = 40;

	private final Calendar month = Calendar.getInstance();
	private final Handler handler;

	public CalendarFragment(String date, Handler handler) {
		this.handler = handler;
		// clear() drops the time fields so only year, month and day 1 remain set.
		month.clear();
		// A null date, a missing part or non-digits throw and fall back to the current month.
		try {
			String[] parts = date.split("-");
			// Calendar months are zero-based, so a month part of "03" becomes index 2; the day
			// part is ignored.
			month.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
		} catch (Exception e) {
			Calendar now = Calendar.getInstance();
			month.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
		}
	}

	public String getTitleText() {
		// Locale.US keeps ASCII digits; the yyyy-MM result is also the prefix of the dates sent on
		// a tap.
		return String.format(Locale.US, "%04d-%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
	}

	private int getRowCount() {
		// offset is the number of blank cells before day 1 in a Sunday-first week; rows round up,
		// e.g. offset 5 with 31 days gives (5 + 31 + 6) / 7 = 6 rows.
		int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		return (offset + days + 6) / 7;
	}

	/** Height in pixels the month's rows need. */
	public Integer getContentHeight() {
		// Before the fragment is attached there is no activity, so density 1 is used and the
		// height comes out in dp.
		float density = getActivity() != null ? getActivity().getResources().getDisplayMetrics().density : 1f;
		return Integer.valueOf((int) (getRowCount() * ROW_HEIGHT_DP * density));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set on every view creation, so it points at the fragment built last.
		current = this;
		LinearLayout grid = new LinearLayout(getActivity());
		grid.setOrientation(LinearLayout.VERTICAL);
		int rowHeight = (int) (ROW_HEIGHT_DP * getActivity().getResources().getDisplayMetrics().density);
		int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int rows = getRowCount();
		for (int r = 0; r < rows; r++) {
			LinearLayout row = new LinearLayout(getActivity());
			for (int c = 0; c < 7; c++) {
				// Cells before day 1 or after the last day get numbers out of range and stay
				// blank, with no listener.
				final int day = r * 7 + c - offset + 1;
				TextView cell = new TextView(getActivity());
				cell.setGravity(Gravity.CENTER);
				if (day >= 1 && day <= days) {
					cell.setText(String.valueOf(day));
					cell.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Message msg = Message.obtain();
							msg.what = 3;
							msg.obj = getTitleText() + String.format(Locale.US, "-%02d", day);
							handler.sendMessage(msg);
						}
					});
				}
				// Width 0 with weight 1 splits each row into seven equal columns.
				row.addView(cell, new LinearLayout.LayoutParams(0, rowHeight, 1));
			}
			grid.addView(row);
		}
		return grid;
	}
}
