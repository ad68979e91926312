package com.lanleto.app.apply.travel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 开始日期
 */
final class TravelAddStartDateListener implements DatePickerDialog.OnDateSetListener {
	private TravelAddActivity activity;
	
	TravelAddStartDateListener(TravelAddActivity activity) {
		this.activity = activity;
	}

	/**
	 * The picker's month is zero-based, so it is shown as month + 1. Month and day are padded to
	 * two digits, e.g. month 0, day 9 gives "01-09".
	 */
	@Override
	public final void onDateSet(DatePicker view,int year, int month, int day) {  
        activity.year = year;
		activity.month = month;
		activity.dayOfMonth = day;
		activity.startDateEdit.setText(new StringBuilder()
				.append(activity.year).append("-")
				.append((activity.month + 1) < 10 ? "0"
						+ (activity.month + 1) : (activity.month + 1))
				.append("-")
				.append(activity.dayOfMonth < 10 ? "0" + activity.dayOfMonth : activity.dayOfMonth));
	}
}
