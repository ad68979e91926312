/*
 * Stores the hour and minute chosen in a time picker in the activity's shared pickedHour and
 * pickedMinute fields. It then shows them in the start-time field as hours:minutes.
 */
package com.lanleto.app.apply.leave;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class LeaveAddStartTimeListener implements
		TimePickerDialog.OnTimeSetListener {
	private LeaveAddActivity activity;

	LeaveAddStartTimeListener(LeaveAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		activity.pickedHour = hour;
		activity.pickedMinute = minute;

		// Each part below 10 gets a leading zero, so hour 9 and minute 5 show as 09:05.
		activity.startTimeEdit.setText(new StringBuilder()
				.append((activity.pickedHour < 10) ? ("0" + activity.pickedHour)
						: activity.pickedHour)
				.append(":")
				.append((activity.pickedMinute < 10) ? ("0" + activity.pickedMinute)
						: activity.pickedMinute));
	}
}
