package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Undo-delete on a background thread; code 2 before, code 3 after, so the reply is parsed by the
 * code 3 branch.
 */
final class DeleteCustomByIdThread extends Thread {
	private DeleteConfirmListener2 confirmStep;
	private final String customId;

	DeleteCustomByIdThread(DeleteConfirmListener2 confirmStep, String customId) {
		this.confirmStep=confirmStep;
		this.customId=customId;
	}
	
	public final void run() {
		Looper.prepare();
		confirmStep.menuStep.menuHost.activity.dataHandler.sendEmptyMessage(2);
		CustomListByIdActivity.cancelDelete(confirmStep.menuStep.menuHost.activity, customId);
		confirmStep.menuStep.menuHost.activity.dataHandler.sendEmptyMessage(3);
		// The looper is quit first, so loop() returns and this thread ends after the request.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
