/*
 * Sends message 1 to the activity's handler, runs loadDetailData, then sends message 0. Quitting
 * its Looper before loop() lets the thread finish right away.
 */
package com.lanleto.app.sign.checkwork;

import android.os.Looper;

final class DetailDataLoaderThread extends Thread {
	
	private CheckWorkDetailActivity activity;
	
	DetailDataLoaderThread(CheckWorkDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Looper.prepare();
		activity.handler.sendEmptyMessage(1);
		CheckWorkDetailActivity.loadDetailData(activity);
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}

}
