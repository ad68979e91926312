/*
 * Checks a picked patch date. Year, month and day go into the activity's calendar, which keeps its
 * time-of-day fields, and the date is shown only if it is not after the current moment.
 */
package com.lanleto.app.patch;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 补卡日期设置监听器
 * 
 * @ClassName PatchDateSetListener
 */
final class PatchDateSetListener implements DatePickerDialog.OnDateSetListener{
	
	/**
	 * 发生调用的补打卡编辑面板
	 */
	private PatchAddAc activity;
	
	/**
	 * 唯一构造器
	 */
	PatchDateSetListener(PatchAddAc activity){
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.calendar.set(Calendar.YEAR, year);
		activity.calendar.set(Calendar.MONTH, month);
		activity.calendar.set(Calendar.DAY_OF_MONTH, day);
		Calendar c = Calendar.getInstance();
		long end = c.getTimeInMillis();
		long start = activity.calendar.getTimeInMillis();
		// For example, picking tomorrow makes start greater than end, so the difference is
		// negative and the toast appears; calendar still holds the rejected date while dateText
		// keeps the old one.
		if (end - start < 0) {
			activity.showToast("补卡不能大于当前时间");
		} else {
			activity.dateText.setText(activity.dateFormat.format(activity.calendar
					.getTime()));
		}
	}
}
