/*
 * Receives the date picked in a DatePickerDialog and copies its year, zero-based month and day
 * into the query activity's fields, then has the activity refresh its birthday text from them.
 */
package com.lanleto.app.oper;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	private PersonInfoQryActivity activity;
	
	DateSetListener(PersonInfoQryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		PersonInfoQryActivity.updateBirthdayText(activity);
	}
	
}
