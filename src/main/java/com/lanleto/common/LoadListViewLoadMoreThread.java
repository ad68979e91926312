/*
 * Loads one more page for a LoadListView on a worker thread, then sends message 1 to the view's
 * scrollHandler once loadData(false) returns.
 */
package com.lanleto.common;

import android.os.Looper;

final class LoadListViewLoadMoreThread extends Thread {
	private LoadListView listView;
	
	LoadListViewLoadMoreThread(LoadListView listView) {
		super();
		this.listView = listView;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		listView.loadData(false);
		listView.scrollHandler.sendEmptyMessage(1);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
