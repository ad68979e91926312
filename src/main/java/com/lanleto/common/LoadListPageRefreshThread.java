/*
 * Runs a refresh on a worker thread: it sends message 2 to the activity's scrollHandler, calls
 * loadData(true), then sends message 0.
 */
package com.lanleto.common;

import android.os.Looper;

final class LoadListPageRefreshThread extends Thread
{
	private LoadListPageActivity activity;
	
	LoadListPageRefreshThread(LoadListPageActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		activity.scrollHandler.sendEmptyMessage(2);
		activity.loadData(true);
		activity.scrollHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
