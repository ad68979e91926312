/*
 * Handles the start date picker: stores the picked date in the activity's shared fields, then
 * refreshes the text with id 1.
 */
package com.lanleto.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class NormalOperCondiStartDateListener implements DatePickerDialog.OnDateSetListener
{
    private NormalOperCondiActivity activity;
    
    NormalOperCondiStartDateListener(NormalOperCondiActivity activity)
    {
    	super();
    	this.activity = activity;
    }
    
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        activity.year = year;
        activity.month = month;
        activity.day = day;
        // The fields are shared with the end date listener, so updateDateText reads them right
        // after they are set.
        NormalOperCondiActivity.updateDateText(activity, 1);
    }
}
