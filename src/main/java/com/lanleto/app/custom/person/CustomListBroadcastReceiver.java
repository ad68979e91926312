/*
 * Receives list broadcasts for the customer activity: the delete action starts a background delete
 * of the stored customer, and the refresh action sent by the popup causes no action here.
 */
package com.lanleto.app.custom.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CustomListBroadcastReceiver extends BroadcastReceiver {
	CustomListByIdActivity activity;
	
	CustomListByIdActivity getActivity() {
		return activity;
	}
	
	CustomListBroadcastReceiver(CustomListByIdActivity activity) {
		this.activity=activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("delte_re")) {
			new DeleteRecordOnBroadcastThread(this).start();
		}
		// 列表刷新广播在此不做处理
		if (action.equals("UPDETER_LIST")) {
		}
	}
}
