/*
 * When an end date is picked, stores year, zero-based month and day in the activity's startYear,
 * startMonth and startDay fields. It writes them to endDateEdit as year-MM-dd, with the month
 * raised by one and both parts zero-padded, so month 11, day 3 ends in -12-03.
 */
package com.lanleto.app.apply.travel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 结束日期
 */
final class TravelAcSecondDateListener implements DatePickerDialog.OnDateSetListener {
	private TravelAddAc activity;
	
	TravelAcSecondDateListener(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet( DatePicker view, int year, int month, int day) {  
        activity.startYear = year;
		activity.startMonth = month;
		activity.startDay = day;
		activity.endDateEdit.setText(new StringBuilder()
				.append(activity.startYear).append("-")
				.append((activity.startMonth + 1) < 10 ? "0"
						+ (activity.startMonth + 1) : (activity.startMonth + 1))
				.append("-")
				.append(activity.startDay < 10 ? "0" + activity.startDay
						: activity.startDay));
	}
}
