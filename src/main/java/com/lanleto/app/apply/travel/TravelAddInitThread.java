/*
 * Runs submitApply off the UI thread, sending message 1 to messageHandler before it and message 0
 * after it. The looper is quit before loop is called, so loop returns at once and the thread ends.
 */
package com.lanleto.app.apply.travel;

import android.os.Looper;

/**
 * 出差申请
 *
 */
final class TravelAddInitThread extends Thread {
	private TravelAddActivity activity;

	TravelAddInitThread(TravelAddActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Looper.prepare();
		activity.messageHandler.sendEmptyMessage(1);
		activity.submitApply();
		activity.messageHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}

}
