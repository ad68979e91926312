/*
 * Loads the detail through loadCustomDetail on a background thread, posting detailHandler message
 * 2 before the request and 0 after it returns, in the same order as the other loader.
 */
package com.lanleto.app.check.custom;

import android.os.Looper;

final class LoadCustomListThread extends Thread {
	private CustomCheckOneActivity activity;

	LoadCustomListThread(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		Looper.prepare();
		activity.detailHandler.sendEmptyMessage(2);
		CustomCheckOneActivity.loadCustomDetail(activity);
		activity.detailHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
