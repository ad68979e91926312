/*
 * Writes the picked date into the activity's shared year, month and day and shows it in the
 * from-date field. The zero-based month gets one added, and both month and day are zero-padded, so
 * month 2 and day 5 show as -03-05.
 */
package com.lanleto.app.check.travel;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class TravelReplyFromDateListener implements DatePickerDialog.OnDateSetListener {
	private TravelReplyCondiActivity activity;

	TravelReplyFromDateListener(TravelReplyCondiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int y, int m, int d) {
		activity.year = y;
		activity.month = m;
		activity.day = d;
		activity.fromDateEdit.setText(new StringBuilder().append(activity.year)
				.append("-").append((activity.month + 1) < 10 ? ("0" + (activity.month + 1)) : (activity.month + 1))
				.append("-").append((activity.day < 10) ? ("0" + activity.day) : activity.day));
	}
}
