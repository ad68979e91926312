/*
 * Background thread that records the row position on the list activity, runs the delete there,
 * then sends message 3 so TravelListHandler reports the result on the handler's thread.
 */
package com.lanleto.app.apply.travel;

import android.os.Looper;

final class TravelListDeleteThread extends Thread {
    private TravelListDeleteConfirmListener confirmListener;
    private final int position;

    TravelListDeleteThread(TravelListDeleteConfirmListener confirmListener, int position) {
        this.confirmListener = confirmListener;
        this.position = position;
    }

    @Override
    public final void run() {
        // deletePosition is set before the delete so that TravelListRemoveItemTask removes this
        // row once the delete succeeds.
        confirmListener.operationListener.listener.activity.deletePosition = position;
        Looper.prepare();
        TravelListActivity.deleteTravelApply(confirmListener.operationListener.listener.activity); //调用删除
        confirmListener.operationListener.listener.activity.listHandler.sendEmptyMessage(3);
        // The looper quits before loop is called, so loop returns at once and the thread ends.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
