/*
 * Handles the end date picker: stores the picked date in the activity's shared fields, then
 * refreshes the text with id 3.
 */
package com.lanleto.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class NormalOperCondiEndDateListener implements DatePickerDialog.OnDateSetListener
{
    private NormalOperCondiActivity activity;
    
    NormalOperCondiEndDateListener(NormalOperCondiActivity activity)
    {
    	super();
    	this.activity = activity;
    }
    
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        activity.year = year;
        // month is zero-based as DatePicker delivers it, with January as 0.
        activity.month = month;
        activity.day = day;
        NormalOperCondiActivity.updateDateText(activity, 3);
    }
}
