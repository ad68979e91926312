/*
 * When a start time is picked, stores hour and minute in the activity's startHour and startMinute.
 * It shows them in startTimeEdit as HH:mm, padding values below 10, so hour 8, minute 5 shows
 * 08:05.
 */
package com.lanleto.app.apply.travel;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * 开始日时间
 */
final class TravelAcFirstTimeListener implements  TimePickerDialog.OnTimeSetListener{
	private TravelAddAc activity;
	
	TravelAcFirstTimeListener(TravelAddAc activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hour, int minute) {
		activity.startHour = hour;
		activity.startMinute = minute;
		activity.startTimeEdit.setText(new StringBuilder()
				.append(activity.startHour < 10 ? "0" + activity.startHour
						: activity.startHour).append(":")
				.append(activity.startMinute < 10 ? "0" + activity.startMinute
						: activity.startMinute));
	}
}
