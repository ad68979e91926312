package com.lanleto.app.apply.travel;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 开始日时间
 */
final class TravelAddStartTimeListener implements  TimePickerDialog.OnTimeSetListener {
	private TravelAddActivity activity;
	
	TravelAddStartTimeListener(TravelAddActivity activity) {
		this.activity = activity;
	}

	/**
	 * Hour and minute are each padded to two digits, e.g. 8 and 30 show as "08:30". The hour is in
	 * 0..23.
	 */
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.hourOfDay = hourOfDay;
		activity.minute = minute;
		activity.startTimeEdit.setText(new StringBuilder()
				.append(activity.hourOfDay < 10 ? "0" + activity.hourOfDay: activity.hourOfDay).append(":")
				.append(activity.minute < 10 ? "0" + activity.minute: activity.minute));
	}
}
