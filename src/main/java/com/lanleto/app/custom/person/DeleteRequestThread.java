package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Background delete request. It sends message 2, does the work, then sends message 5. The thread
 * ends after that.
 */
final class DeleteRequestThread extends Thread {
	private DeleteReasonClickListener2 owner;

	DeleteRequestThread(
			DeleteReasonClickListener2 deleteReasonClickListener) {
		super();
		owner = deleteReasonClickListener;
	}

	@Override
	public final void run() {
		Looper.prepare();
		CustomListActivity activity = owner.owner.activity;
		activity.dataHandler.sendEmptyMessage(2);
		CustomListActivity.confirmDelete(activity);
		activity.dataHandler.sendEmptyMessage(5);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
