/*
 * Same steps as ApproveCustomThread except that it opens with detailHandler message 2 instead of
 * 4, then posts 3 once checkCustomApp returns.
 */
package com.lanleto.app.check.custom;

import android.os.Looper;

final class SubmitApprovalThread extends Thread {
	private CustomCheckOneActivity activity;

	SubmitApprovalThread(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.detailHandler.sendEmptyMessage(2);
		CustomCheckOneActivity.checkCustomApp(activity);
		activity.detailHandler.sendEmptyMessage(3);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
