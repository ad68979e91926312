/*
 * Date-picker callback for birthdayButton in CustomAddActivity: it stores the picked date in the
 * activity's shared calendar, then formats that calendar with dateFormat onto the button.
 */
package com.lanleto.app.custom.person;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class CustomDateSetListener implements DatePickerDialog.OnDateSetListener {
    private CustomAddActivity activity;

    CustomDateSetListener(CustomAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // ExtDatePickerClickListener opens its picker on this shared calendar, so it starts from
        // whatever date was set here last.
        this.activity.calendar.set(Calendar.YEAR, year);
        this.activity.calendar.set(Calendar.MONTH, monthOfYear);
        this.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.activity.birthdayButton.setText(this.activity.dateFormat.format(this.activity.calendar.getTime()));
    }
}
