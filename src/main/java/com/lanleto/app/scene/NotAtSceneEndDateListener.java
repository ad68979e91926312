/*
 * Date-picker callback that copies the picked year, zero-based month and day into the activity's
 * shared fields, then refreshes the display with mode 3.
 */
package com.lanleto.app.scene;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class NotAtSceneEndDateListener implements DatePickerDialog.OnDateSetListener {
	private NotAtSceneQryActivity activity;
	NotAtSceneEndDateListener(NotAtSceneQryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onDateSet(DatePicker view, int year,
			int monthOfYear, int dayOfMonth) {
		activity.year=year;
		activity.month=monthOfYear;
		activity.day=dayOfMonth;			
		// updateDateDisplay reads the fields assigned just above, so they must be set before this
		// call.
		NotAtSceneQryActivity.updateDateDisplay(activity, 3);
	}
}
