/*
 * Runs the approval request off the main thread, posting detailHandler message 4 before the
 * request and 3 after it returns, so the handler's start step always precedes the result step.
 */
package com.lanleto.app.check.custom;

import android.os.Looper;

final class ApproveCustomThread extends Thread {
	private CustomCheckOneActivity activity;

	ApproveCustomThread(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.detailHandler.sendEmptyMessage(4);
		CustomCheckOneActivity.checkCustomApp(activity);
		activity.detailHandler.sendEmptyMessage(3);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
