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
        // loop() then keeps the thread alive after the work is done.
        Looper.prepare();
        // Message 1 goes out before the query and 0 after it, so the handler can show and then
        // clear a busy state. Keep this order.
        activity.dataHandler.sendEmptyMessage(1);
        NormalOperCondiActivity.queryOperData(activity);
        activity.dataHandler.sendEmptyMessage(0);
        // This call blocks until the Looper is quit, so the thread does not end on its own.
        Looper.loop();
    }
}
