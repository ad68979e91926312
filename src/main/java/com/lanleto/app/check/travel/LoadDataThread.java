package com.lanleto.app.check.travel;

import android.os.Looper;

/**
 * Worker thread: posts 1 to show the spinner, loads, then posts 0 to draw the result.
 */
final class LoadDataThread extends Thread {
    private TravelReplyDetailActivity activity;

    LoadDataThread(TravelReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Looper.prepare();
        activity.messageHandler.sendEmptyMessage(1);
        activity.loadDetail();
        activity.messageHandler.sendEmptyMessage(0);
        // The looper is quit first, so loop() returns and this thread ends after the load.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
