/*
 * Fills the start-date field from the picker. It writes into the activity's shared Calendar, so
 * the next picker of either kind opens on this date.
 */
package com.lanleto.app.task;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateListener implements DatePickerDialog.OnDateSetListener{
	final CreateTaskActivity activity;
	StartDateListener(CreateTaskActivity createtaskactivity){
      activity = createtaskactivity;
	}
	@Override
	public void onDateSet(DatePicker picker, int y, int m, int d) {
    	activity.dateAndTime.set(Calendar.YEAR, y); 
    	// m is zero-based, the same as Calendar.MONTH.
    	activity.dateAndTime.set(Calendar.MONTH, m);
        activity.dateAndTime.set(Calendar.DAY_OF_MONTH, d);  
        activity.taskSD.setText(activity.fmtDateAndTime.format(activity.dateAndTime.getTime()))    ;
	}

}
