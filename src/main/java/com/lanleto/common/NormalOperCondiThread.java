package com.lanleto.common;

import android.os.Looper;

/**
 * Worker thread that brackets the query with two handler messages: 1 before and 0 after.
 */
final class NormalOperCondiThread extends Thread {

    private NormalOperCondiActivity activity;

    NormalOperCondiThread(NormalOperCondiActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The thread gets its own Looper, so code run inside queryInfo can create Handlers here.
        Looper.prepare();
        // Message 1 goes out before the query and 0 after it, so the handler can show and then
        // clear a busy state. Keep this order.
        activity.dataHandler.sendEmptyMessage(1);
        NormalOperCondiActivity.queryOperData(activity);
        activity.dataHandler.sendEmptyMessage(0);
        // The Looper is quit first, so loop() returns.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
