package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Background delete started from the reason dialog; code 2 before, code 5 after, then the thread
 * ends.
 */
final class DeleteCustomFromDialogThread extends Thread {
	private SubmitDeleteListener submitStep;

DeleteCustomFromDialogThread(SubmitDeleteListener submitStep) {
	this.submitStep=submitStep;
	}
	
		public final void run() {
			Looper.prepare();
			submitStep.dialogStep.activity.dataHandler.sendEmptyMessage(2);
			CustomListByIdActivity.confirmDelete(submitStep.dialogStep.activity);
			submitStep.dialogStep.activity.dataHandler.sendEmptyMessage(5);
			Looper.myLooper().quit();
			Looper.loop();
		}
}
