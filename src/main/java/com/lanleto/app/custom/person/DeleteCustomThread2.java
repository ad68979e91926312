package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Runs the confirmed delete on a background thread and reports to dataHandler before and after.
 */
final class DeleteCustomThread2 extends Thread {
	private SubmitDeleteReasonListener submitter;

	DeleteCustomThread2(SubmitDeleteReasonListener submitter) {
		this.submitter=submitter;
	}
	
	public final void run() {
		Looper.prepare();
		// Code 2 goes out before the request and 5 after it, so the reply is handled by the code 5
		// branch.
		submitter.prevStep.confirmStep.activity.dataHandler.sendEmptyMessage(2);
		CustomListByIdActivity.confirmDelete(submitter.prevStep.confirmStep.activity);
		submitter.prevStep.confirmStep.activity.dataHandler.sendEmptyMessage(5);
		// The looper is told to quit first, so loop() returns and this thread ends after the work is done.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
