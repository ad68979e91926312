/*
 * Turns geofence broadcasts into short toasts: only intents whose action equals ACTION_GEOFENCE
 * are read, and their "status" extra picks the message.
 */
package com.lanleto.app.sign.visit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 地理围栏广播：进入（status 为 1）或离开围栏区域时提示；网络变化的广播不做处理。
 */
final class GeofenceReceiver extends BroadcastReceiver {

	static final String ACTION_GEOFENCE = "com.location.apis.geofencedemo.broadcast";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_GEOFENCE.equals(intent.getAction())) {
			// A missing extra yields -1, so no toast is shown; any status other than 0 or 1 is
			// also ignored.
			int status = intent.getIntExtra("status", -1);
			if (status == 1) {
				Toast.makeText(context, "已进入签到区域", Toast.LENGTH_SHORT).show();
			} else if (status == 0) {
				Toast.makeText(context, "已离开签到区域", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
