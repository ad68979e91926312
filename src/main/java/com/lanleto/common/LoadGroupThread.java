package com.lanleto.common;

import android.os.Looper;

/**
 * Loads one page on its own thread, then sends message 1.
 */
final class LoadGroupThread extends Thread {
    private LoadGroupListView listView;

    LoadGroupThread(LoadGroupListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
    	// The thread gets its own Looper; it is quit before loop(), so the thread ends after the load.
    	Looper.prepare();
        this.listView.loadData();
        this.listView.dataHandler.sendEmptyMessage(1);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
