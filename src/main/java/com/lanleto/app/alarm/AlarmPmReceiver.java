/*
 * Passes nothing from the incoming intent on to the service; the service only receives type "pm",
 * which selects its afternoon clock-time check.
 */
package com.lanleto.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 考勤提醒的闹钟到点：交给 AlarmService（type "pm"）判断并发出提醒
 */
public class AlarmPmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, AlarmService.class).putExtra("type", "pm"));
	}

}
