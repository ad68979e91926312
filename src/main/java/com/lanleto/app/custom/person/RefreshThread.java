package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Runs the list refresh work off the UI thread. Messages 2 and 5 bracket the work and go to the
 * activity's dataHandler.
 */
final class RefreshThread extends Thread {
	private DeleteSubmitClickListener owner;

	RefreshThread(DeleteSubmitClickListener deleteSubmitClickListener) {
		super();
		owner = deleteSubmitClickListener;
	}

	@Override
	public final void run() {
		// The Looper is prepared before the handler work runs and quit after it, so this thread
		// ends afterwards.
		Looper.prepare();
		CustomListActivity activity = owner.owner.owner.activity;
		activity.dataHandler.sendEmptyMessage(2);
		CustomListActivity.confirmDelete(activity);
		activity.dataHandler.sendEmptyMessage(5);
		Looper.myLooper().quit();
		Looper.loop();
	}

}
