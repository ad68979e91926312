/*
 * Toggles one weekday row. The clicked view carries its check icon and its current checked state
 * as tags, and the click flips both. The day's key, "1" for R.id.mon through "7" for R.id.sun, is
 * then added to or removed from selectedWeekdays, which WeekConfirmClickListener later reads.
 */
package com.lanleto.app.sign.checkwork;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class  WeekdayCheckClickListener implements OnClickListener {

	private CheckWorkAc activity;
	
	WeekdayCheckClickListener(CheckWorkAc activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, WeekdayCheckClickListener.class);
		// tag_common_id must hold the row's ImageView, or the cast fails.
		ImageView checkbox = (ImageView) v.getTag(R.id.tag_common_id);
		// The tag_checkwork_isc tag must be set before the first click; if it is missing, the null
		// Boolean throws when unboxed below.
		Boolean isc = (Boolean) v.getTag(R.id.tag_checkwork_isc);
		//选中
		if( isc ) {
			v.setTag(R.id.tag_checkwork_isc, false);
			checkbox.setImageResource(R.drawable.ic_circle_radio_btn_off);
		}else {
			v.setTag(R.id.tag_checkwork_isc, true);
			checkbox.setImageResource(R.drawable.ic_circle_radio_btn_on);
		}
		// isc still holds the state from before the click, so true removes the day and false adds
		// it.
		switch(v.getId()) {
			case R.id.mon:
				if( isc ) {
					activity.selectedWeekdays.remove("1");
				}else {
					activity.selectedWeekdays.put("1", "1");
				}
				break;
			case R.id.tues:
				if( isc ) {
					activity.selectedWeekdays.remove("2");
				}else {
					activity.selectedWeekdays.put("2", "2");
				}
				break;
			case R.id.wed:
				if( isc ) {
					activity.selectedWeekdays.remove("3");
				}else {
					activity.selectedWeekdays.put("3", "3");
				}
				break;
			case R.id.thur:
				if( isc ) {
					activity.selectedWeekdays.remove("4");
				}else {
					activity.selectedWeekdays.put("4", "4");
				}
				break;
			case R.id.fri:
				if( isc ) {
					activity.selectedWeekdays.remove("5");
				}else {
					activity.selectedWeekdays.put("5", "5");
				}
				break;
			case R.id.sat:
				if( isc ) {
					activity.selectedWeekdays.remove("6");
				}else {
					activity.selectedWeekdays.put("6", "6");
				}
				break;
			case R.id.sun:
				if( isc ) {
					activity.selectedWeekdays.remove("7");
				}else {
					activity.selectedWeekdays.put("7", "7");
				}
				break;
		}
	}
}
