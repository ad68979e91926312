/*
 * Takes the date chosen in a date picker and stores it in the activity's pickedYear, pickedMonth
 * and pickedDay fields. It then writes the date into the start-date field as year-month-day. Those
 * fields are shared with the end-date listener.
 */
package com.lanleto.app.apply.leave;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class LeaveAddStartDateListener implements
		DatePickerDialog.OnDateSetListener {
	private LeaveAddActivity activity;

	LeaveAddStartDateListener(LeaveAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		activity.pickedYear = year;
		activity.pickedMonth = month;
		activity.pickedDay = dayOfMonth;

		// The picker's month is zero-based, so 1 is added before padding. For example, month 0 and
		// day 7 end in -01-07, because each part below 10 gets a leading zero.
		activity.startDateEdit
				.setText(new StringBuilder()
						.append(activity.pickedYear)
						.append("-")
						.append((activity.pickedMonth + 1) < 10 ? ("0" + (activity.pickedMonth + 1))
								: (activity.pickedMonth + 1))
						.append("-")
						.append((activity.pickedDay < 10) ? ("0" + activity.pickedDay)
								: activity.pickedDay));
	}
}
