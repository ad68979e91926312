package com.lanleto.app.sign.checkwork;

import android.os.Looper;

/**
 * Worker thread with its own Looper, so the location request can run off the main thread. Message
 * 3 goes out before the request and message 2 after it; the looper is then quit, so the thread ends.
 */
final class LocationLoaderThread extends Thread {

	private CheckWorkAc activity;
	
	LocationLoaderThread(CheckWorkAc activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Looper.prepare();
		activity.workHandler.sendEmptyMessage(3);
		CheckWorkAc.saveAndSubmitCheckWork(activity);
		activity.workHandler.sendEmptyMessage(2);
		Looper.myLooper().quit();
		Looper.loop();
	}

}
