/*
 * When an end time is picked, stores hour and minute in the activity's startHour and startMinute
 * fields. It shows them in endTimeEdit as HH:mm, padding values below 10, so hour 7, minute 30
 * shows 07:30.
 */
package com.lanleto.app.apply.travel;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 结束日时间
 */
final class TravelAcSecondTimeListener implements TimePickerDialog.OnTimeSetListener {
	private TravelAddAc activity;
	
	TravelAcSecondTimeListener(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hour, int minute) {
		activity.startHour = hour;
		activity.startMinute = minute;
		activity.endTimeEdit.setText(new StringBuilder()
				.append(activity.startHour < 10 ? "0" + activity.startHour
						: activity.startHour).append(":")
				.append(activity.startMinute < 10 ? "0" + activity.startMinute
						: activity.startMinute));
	}
}
