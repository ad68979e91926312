/*
 * Refreshes a LoadListView on a worker thread: message 2 goes to scrollHandler before
 * loadData(true) and message 0 after it, so one precedes and one follows the reload.
 */
package com.lanleto.common;

import android.os.Looper;

final class LoadListViewRefreshThread extends Thread
{
	private LoadListView listView;
	
	LoadListViewRefreshThread(LoadListView listView) {
		super();
		this.listView = listView;
	}
	
	@Override
    public final void run() {
		Looper.prepare();
		listView.scrollHandler.sendEmptyMessage(2);
		listView.loadData(true);
		listView.scrollHandler.sendEmptyMessage(0);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
