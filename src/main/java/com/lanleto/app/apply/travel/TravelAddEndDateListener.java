/*
 * When an end date is picked, writes it to endDateEdit as year-MM-dd, with the zero-based month
 * raised by one and both parts zero-padded, so month 0, day 9 ends in -01-09. It shares the year,
 * month and dayOfMonth fields with the start-date listener, so they hold whichever date was picked
 * last.
 */
package com.lanleto.app.apply.travel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 结束日期
 */
final class TravelAddEndDateListener implements DatePickerDialog.OnDateSetListener {
	private TravelAddActivity activity;
	
	TravelAddEndDateListener(TravelAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet( DatePicker view, int year, int month, int day) {  
        activity.year = year;
		activity.month = month;
		activity.dayOfMonth = day;
		activity.endDateEdit.setText(new StringBuilder()
				.append(activity.year).append("-")
				.append((activity.month + 1) < 10 ? "0"
						+ (activity.month + 1) : (activity.month + 1))
				.append("-")
				.append(activity.dayOfMonth < 10 ? "0" + activity.dayOfMonth
						: activity.dayOfMonth));
	}
}
