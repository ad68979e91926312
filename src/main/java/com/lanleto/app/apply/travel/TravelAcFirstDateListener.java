/*
 * When a start date is picked, stores year, zero-based month and day in the activity's start
 * fields. It then writes them to startDateEdit as year-MM-dd, with the month raised by one and
 * both parts zero-padded, so month 0, day 7 ends in -01-07.
 */
package com.lanleto.app.apply.travel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 开始日期
 */
final class TravelAcFirstDateListener implements DatePickerDialog.OnDateSetListener {
	private TravelAddAc activity;
	
	TravelAcFirstDateListener(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet( DatePicker view,int year, int month, int day) {  
        activity.startYear = year;
		activity.startMonth = month;
		activity.startDay = day;
		activity.startDateEdit.setText(new StringBuilder()
				.append(activity.startYear).append("-")
				.append((activity.startMonth + 1) < 10 ? "0"
						+ (activity.startMonth + 1) : (activity.startMonth + 1))
				.append("-")
				.append(activity.startDay < 10 ? "0" + activity.startDay
						: activity.startDay));
	}
}
