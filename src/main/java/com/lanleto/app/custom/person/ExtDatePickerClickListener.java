/*
 * Click handler for a date row that CustomFormHandler adds to the form: it opens a
 * DatePickerDialog on the owning activity, starting from the activity's shared calendar, and
 * passes the picked date to that row's own OnDateSetListener.
 */
package com.lanleto.app.custom.person;

import android.app.DatePickerDialog;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

import java.util.Calendar;

@Instrumented
final class ExtDatePickerClickListener implements View.OnClickListener {
    private final DatePickerDialog.OnDateSetListener dateSetListener;
    private CustomFormHandler parent;

    ExtDatePickerClickListener(CustomFormHandler parent, DatePickerDialog.OnDateSetListener dateSetListener) {
        this.parent = parent;
        this.dateSetListener = dateSetListener;
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, ExtDatePickerClickListener.class);
        // Because the calendar is shared, the picker opens on whichever date any listener set
        // last, not on the date already shown on this row.
        new DatePickerDialog(this.parent.activity, this.dateSetListener, this.parent.activity.calendar.get(Calendar.YEAR), this.parent.activity.calendar.get(Calendar.MONTH), this.parent.activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
