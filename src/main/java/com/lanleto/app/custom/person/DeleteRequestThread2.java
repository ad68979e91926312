package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Runs the request off the UI thread, sending message 2 before the call and 5 after it.
 */
final class DeleteRequestThread2 extends Thread {
	
	private DeleteSubmitListener parent;

	DeleteRequestThread2(DeleteSubmitListener it) {
		parent = it;
	}

	@Override
	public final void run() {
		Looper.prepare();
		parent.parent.parent.activity.listHandler.sendEmptyMessage(2);
		CustomQryAc.submitDeleteCustom(parent.parent.parent.activity);
		parent.parent.parent.activity.listHandler.sendEmptyMessage(5);
		// The looper is quit first, so loop() returns and this thread ends after the request.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
