package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Worker for the reason-based delete; message 2 is sent before the call and 5 after it.
 */
final class DeleteReasonRequestThread extends Thread {
	
	private DeleteReasonSubmitListener parent;

	DeleteReasonRequestThread(DeleteReasonSubmitListener it) {
		parent = it;
	}

	@Override
	public final void run() {
		Looper.prepare();
		parent.parent.activity.listHandler.sendEmptyMessage(2);
		CustomQryAc.submitDeleteCustom(parent.parent.activity);
		parent.parent.activity.listHandler.sendEmptyMessage(5);
		// The looper is quit first, so loop() returns and this thread ends after the request.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
