/*
 * Loads the selection screen's data off the UI thread. It sends handler message 2 before loading
 * and message 0 once loading is done, so the handler can show and then close its dialog.
 */
package com.lanleto.app.circle;

import android.os.Looper;

final class ZoomDataThread extends Thread {
	private CircleShowZoomActvity activity;
	
	ZoomDataThread(CircleShowZoomActvity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		activity.handler.sendEmptyMessage(2);

		CircleShowZoomActvity.loadData(activity);
		activity.handler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
