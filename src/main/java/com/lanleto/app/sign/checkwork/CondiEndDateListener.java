/*
 * Stores the picked end date in the activity's year, month (zero-based, as DatePicker gives it)
 * and day fields, which the start-date listener also writes. setDateText then refreshes field 3.
 */
package com.lanleto.app.sign.checkwork;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

final class CondiEndDateListener  implements OnDateSetListener {

	private final CheckWorkCondiActivity activity;
	
	CondiEndDateListener(CheckWorkCondiActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		CheckWorkCondiActivity.setDateText(activity, 3);
	}

}
