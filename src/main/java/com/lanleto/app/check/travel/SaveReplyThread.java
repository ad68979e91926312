/*
 * Worker thread that sends message 2 before saveReply and 3 after it, so the handler shows the
 * saving dialog and then handles the save result.
 */
package com.lanleto.app.check.travel;

import android.os.Looper;

final class SaveReplyThread extends Thread {
    private TravelReplyDetailActivity activity;

    SaveReplyThread(TravelReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Looper.prepare();
        activity.messageHandler.sendEmptyMessage(2);
        activity.saveReply();
        activity.messageHandler.sendEmptyMessage(3);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
