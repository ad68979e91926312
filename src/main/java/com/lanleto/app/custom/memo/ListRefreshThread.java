/*
 * Re-queries the memo list on a worker thread, passing false and showing no wait view, then sends
 * message 1 to the activity's handler and ends.
 */
package com.lanleto.app.custom.memo;

import android.os.Looper;

final class ListRefreshThread extends Thread {

    private CustomMemoOperListActivity activity;

    ListRefreshThread(CustomMemoOperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Looper.prepare();
        CustomMemoOperListActivity.queryMemoList(this.activity, false);
        this.activity.handler.sendEmptyMessage(1);
        Looper.myLooper().quit();
        Looper.loop();
    }

}
