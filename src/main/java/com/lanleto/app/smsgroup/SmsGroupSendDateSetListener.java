/*
 * Stores the picked date in the activity's fields and then refreshes the date shown on screen.
 */
package com.lanleto.app.smsgroup;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

//日期选取器
final class SmsGroupSendDateSetListener  implements DatePickerDialog.OnDateSetListener {
	private SmsGroupSendActivity activity;
	
	SmsGroupSendDateSetListener(SmsGroupSendActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		// month comes from the DatePicker zero-based and is stored unchanged. All three fields are
		// set before updateDateDisplay reads them.
		this.activity.year = year;
		this.activity.month = month;
		this.activity.day = dayOfMonth;
		SmsGroupSendActivity.updateDateDisplay(this.activity);
	}

}
