/*
 * Loads the detail on a background thread, posting detailHandler message 2 before the request and
 * 0 after it returns, so the handler's start step always precedes its result step.
 */
package com.lanleto.app.check.custom;

import android.os.Looper;

final class LoadCustomDataThread extends Thread {
	private CustomCheckOneActivity activity;

	LoadCustomDataThread(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.detailHandler.sendEmptyMessage(2);
		CustomCheckOneActivity.loadCustomAppDetail(activity);
		activity.detailHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
