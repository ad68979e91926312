/*
 * Receives the time picked in a TimePickerDialog, stores hour and minute on TravelAddActivity, and
 * writes them as HH:mm into the activity's end-time field.
 */
package com.lanleto.app.apply.travel;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TravelAddTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private TravelAddActivity activity;

    TravelAddTimeSetListener(TravelAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
        activity.hourOfDay = hourOfDay;
        activity.minute = minute; //分
        // Values below 10 get a leading zero, so hour 9 and minute 5 show as 09:05, while 14:30
        // stays as it is.
        activity.endTimeEdit.setText((activity.hourOfDay < 10 ? "0" + activity.hourOfDay : activity.hourOfDay) + ":" + (activity.minute < 10 ? "0" + activity.minute : activity.minute));
    }
}
