/*
 * Confirms the weekday choice. With nothing selected, it prompts and leaves the dialog open.
 * Otherwise it joins the selected keys into weekdays, closes the dialog and schedules alarms: one
 * per schedule entry when havescheduling is "true", or only index 0 when it is not.
 */
package com.lanleto.app.sign.checkwork;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.Map;

/**
 * 
 *  星期确认 点击
 */
@Instrumented
final class WeekConfirmClickListener implements OnClickListener {

	
	private CheckWorkAc activity;
	private final Dialog dialog;
	
	WeekConfirmClickListener(CheckWorkAc activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, WeekConfirmClickListener.class);
		
		if (activity.selectedWeekdays == null || activity.selectedWeekdays.size() <= 0) {
			Toast.makeText(activity, "请选择星期", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String weeks = "";
		// Each key gets a trailing comma, so keys 1 and 3 give "1,3," or "3,1," depending on the
		// map's iteration order.
		for(Map.Entry<String, String> entry : activity.selectedWeekdays.entrySet()) {
			weeks += entry.getKey() + ",";
		}
		activity.weekdays = weeks;
		
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		
		// 保存到服务器
		if( "true".equals(activity.checkModel.getHavescheduling()) ) {
			// When scheduling is on, missing alarmIds stops here after the dialog has closed and
			// weekdays has already been updated.
			if( !LeaveHelper.isNotEmpty(activity.alarmIds) ) {
				activity.showToast("数据异常,请稍后重新操作");
				return ;
			}else {
				for(int i = 0 ; i < activity.checkModel.getSchedulist().size() ; i++) {
					activity.scheduleAlarm(i);
				}
			}
		}else {
			activity.scheduleAlarm(0);
		}
	}

}
