package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Loader thread that signals progress to the handler around two loading steps.
 */
final class DataLoadThread extends Thread {
    private CustomAddActivity activity;

    DataLoadThread(CustomAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A Looper is prepared so that code in the load steps needing one can run here; it is quit
        // before loop, which then returns and lets the thread end.
        Looper.prepare();
        this.activity.handler.sendEmptyMessage(1);
        this.activity.collectExtValues();
        this.activity.handler.sendEmptyMessage(2);
        CustomAddActivity.saveCustom(this.activity);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
