/*
 * Broadcast receiver for the list activity that acts on two actions. delte_re starts a
 * CustomListThread. UPDETER_LIST shows dialog 1111 and loads the list on a new thread through
 * LoadCustomListTask. Any other action is ignored.
 */
package com.lanleto.app.custom.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListUpdateReceiver extends BroadcastReceiver {
	CustomListActivity activity;

	ListUpdateReceiver(CustomListActivity customListActivity) {
		activity = customListActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("delte_re")) {
			new CustomListThread(this).start();
		}
		if (action.equals("UPDETER_LIST")) {
			this.activity.showDialog(1111);
			new Thread(new LoadCustomListTask(this.activity)).start();
		}
	}
}
