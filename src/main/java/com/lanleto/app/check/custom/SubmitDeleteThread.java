/*
 * Same steps as ApproveDeleteThread except that the message after deleteCustom is 3 rather than 4,
 * so a different handler step follows the request.
 */
package com.lanleto.app.check.custom;

import android.os.Looper;

final class SubmitDeleteThread extends Thread {
	private CustomCheckOneActivity activity;

	SubmitDeleteThread(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.resultHandler.sendEmptyMessage(2);
		CustomCheckOneActivity.deleteCustom(activity);
		activity.resultHandler.sendEmptyMessage(3);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
