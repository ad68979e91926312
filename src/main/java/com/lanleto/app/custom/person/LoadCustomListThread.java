/*
 * Loads the customer list off the UI thread, sending code 6 before the call to show the loading
 * dialog and code 0 after it to build the list.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

final class LoadCustomListThread extends Thread {
	private CustomListByIdActivity activity;

	LoadCustomListThread(CustomListByIdActivity activity) {
		this.activity=activity;
	}
	
	public final void run() {
		Looper.prepare();
		activity.dataHandler.sendEmptyMessage(6);
		CustomListByIdActivity.loadCustomList(activity);
		activity.dataHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
