/*
 * Date-picker callback that stores only the picked year and zero-based month on the activity,
 * ignoring the day, then refreshes the display with mode 1.
 */
package com.lanleto.app.scene;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class NotAtSceneStartDateListener implements DatePickerDialog.OnDateSetListener {
	private NotAtSceneQryActivity activity;
	NotAtSceneStartDateListener(NotAtSceneQryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onDateSet(DatePicker view, int year,
			int monthOfYear, int dayOfMonth) {
		activity.year=year;
		activity.month=monthOfYear;
		NotAtSceneQryActivity.updateDateDisplay(activity, 1);
	}
}
