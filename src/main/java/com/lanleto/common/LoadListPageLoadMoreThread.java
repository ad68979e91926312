/*
 * Runs on a worker thread to load one more page: it calls the activity's loadData(false) and then
 * sends message 1 to its scrollHandler.
 */
package com.lanleto.common;

import android.os.Looper;

final class LoadListPageLoadMoreThread extends Thread
{
	private LoadListPageActivity activity;
	
	LoadListPageLoadMoreThread(LoadListPageActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		Looper.prepare();
		activity.loadData(false);
		activity.scrollHandler.sendEmptyMessage(1);
		// quit() is requested before loop(), so loop() returns at once and the thread ends after
		// this work.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
