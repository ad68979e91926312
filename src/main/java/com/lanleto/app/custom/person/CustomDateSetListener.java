package com.lanleto.app.custom.person;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked birthday into the shared calendar and shows it formatted on the birthday
 * button.
 */
final class CustomDateSetListener implements DatePickerDialog.OnDateSetListener {
    private CustomAddActivity activity;

    CustomDateSetListener(CustomAddActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.activity.calendar.set(1, year);
        // monthOfYear from DatePicker is zero-based, like Calendar's month field.
        this.activity.calendar.set(2, monthOfYear);
        this.activity.calendar.set(5, dayOfMonth);
        this.activity.birthdayButton.setText(this.activity.dateFormat.format(this.activity.calendar.getTime()));
    }
}
