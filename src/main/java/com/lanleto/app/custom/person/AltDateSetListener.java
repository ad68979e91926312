/*
 * Date-picker callback for marryDateButton in CustomAddActivity: it writes the chosen year, month
 * and day into the activity's shared calendar and shows that date on the button using the
 * activity's dateFormat.
 */
package com.lanleto.app.custom.person;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class AltDateSetListener implements DatePickerDialog.OnDateSetListener {
    private CustomAddActivity activity;

    AltDateSetListener(CustomAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.activity.calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based as the picker supplies it, which matches Calendar.MONTH, so no
        // offset is added.
        this.activity.calendar.set(Calendar.MONTH, monthOfYear);
        this.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.activity.marryDateButton.setText(this.activity.dateFormat.format(this.activity.calendar.getTime()));
    }
}
