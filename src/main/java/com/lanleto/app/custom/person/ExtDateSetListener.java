/*
 * Date callback for one dynamic date row: it writes the picked date into the activity's shared
 * calendar, which it reaches through CustomFormHandler, and shows the date on the one Button it
 * was built with.
 */
package com.lanleto.app.custom.person;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;

final class ExtDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final Button button;
    private CustomFormHandler parent;

    ExtDateSetListener(CustomFormHandler parent, Button button) {
        this.parent = parent;
        this.button = button;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Setting the shared calendar means the next date picker opened on the form also starts on
        // this date.
        this.parent.activity.calendar.set(Calendar.YEAR, year);
        this.parent.activity.calendar.set(Calendar.MONTH, monthOfYear);
        this.parent.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.button.setText(this.parent.activity.dateFormat.format(this.parent.activity.calendar.getTime()));
    }
}
