/*
 * Stores the picked time in the activity's fields and then refreshes the time shown on screen.
 */
package com.lanleto.app.smsgroup;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

//时间设置监听
final class SmsGroupSendTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	private SmsGroupSendActivity activity; 
	
	SmsGroupSendTimeSetListener(SmsGroupSendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int min) {
		// hourOfDay runs from 0 to 23. Both fields are set before updateTimeDisplay reads them.
		this.activity.hour = hourOfDay;
		this.activity.minute = min;
		SmsGroupSendActivity.updateTimeDisplay(this.activity);
	}

}
