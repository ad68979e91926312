/*
 * Background loader that shows the wait view, runs loadCondiData, then sends message 0 to the
 * activity's handler. Its Looper is quit before loop(), so loop() returns at once and the thread
 * ends.
 */
package com.lanleto.app.sign.checkwork;

import android.os.Looper;

final class CondiDataLoaderThread extends Thread {
	
	private  CheckWorkCondiActivity activity;
	
	CondiDataLoaderThread(CheckWorkCondiActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Looper.prepare();
		activity.setWaitView();
		CheckWorkCondiActivity.loadCondiData(activity);
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
	
}
