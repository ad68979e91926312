/*
 * Runs the delete request off the main thread, posting resultHandler message 2 before the request
 * and 4 after it returns, so the handler's work on the reply always follows the request.
 */
package com.lanleto.app.check.custom;

import android.os.Looper;

final class ApproveDeleteThread extends Thread {
	private CustomCheckOneActivity activity;

	ApproveDeleteThread(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.resultHandler.sendEmptyMessage(2);
		CustomCheckOneActivity.deleteCustom(activity);
		activity.resultHandler.sendEmptyMessage(4);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
