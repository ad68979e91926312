package com.lanleto.app.custom.memo;

import android.os.Looper;

final class ListReloadThread extends Thread {

    private CustomMemoOperListActivity activity;

    ListReloadThread(CustomMemoOperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Prepares a looper so the wait view and reload can run on this thread; it is quit before
        // loop(), so the thread ends after the reload.
        Looper.prepare();
        this.activity.setWaitView();
        CustomMemoOperListActivity.queryMemoList(this.activity, true);
        // Message 0 reports a full reload done.
        this.activity.handler.sendEmptyMessage(0);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
