/*
 * Handles the end-date picker's result: it copies the chosen date into the activity's shared year,
 * month and day fields and shows it in the end-date box as yyyy-MM-dd.
 */
package com.lanleto.app.check.leave;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
	private LeaveReplyCondiActivity activity;

	ToDateSetListener(LeaveReplyCondiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		this.activity.year = year;
		this.activity.month = monthOfYear;
		// monthOfYear counts from zero, so the month is shown plus one and padded: December
		// arrives as 11 and prints as 12, and day 5 prints as 05.
		this.activity.day = dayOfMonth;

		// 更新EditText控件日期 小于10加0
		this.activity.toDateEdit
				.setText(new StringBuilder()
						.append(this.activity.year)
						.append("-")
						.append((this.activity.month + 1) < 10 ? "0" + (this.activity.month + 1) : (this.activity.month + 1))
						.append("-")
						.append((this.activity.day < 10) ? "0" + this.activity.day : this.activity.day));
	}
}
