/*
 * Fills the end-date field from the picker. It writes into the activity's shared Calendar first,
 * so the next picker of either kind opens on this date.
 */
package com.lanleto.app.task;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

	class EndDateListener implements DatePickerDialog.OnDateSetListener{
		final CreateTaskActivity activity;
		EndDateListener(CreateTaskActivity createtaskactivity){
	      activity = createtaskactivity;
		}
		@Override
		public void onDateSet(DatePicker picker, int y, int m, int d) {
	    	activity.dateAndTime.set(Calendar.YEAR, y);  
	    	// m is zero-based both as the picker gives it and as Calendar.MONTH expects it.
	    	activity.dateAndTime.set(Calendar.MONTH, m); 
	        activity.dateAndTime.set(Calendar.DAY_OF_MONTH, d);  
	        activity.taskED.setText(activity.fmtDateAndTime.format(activity.dateAndTime.getTime()))    ;
			
		}
		
	}
