package com.lanleto.app.apply.travel;

import android.os.Looper;

/**
 * Background thread that loads the detail, telling the handler to open the dialog before and to
 * fill the views after.
 */
final class TravelDetailLoadThread extends Thread {
    private TravelDetailActivity activity;

    TravelDetailLoadThread(TravelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // prepare must come before loop; the looper is told to quit first, so loop returns and this thread ends.
        Looper.prepare();
        activity.detailHandler.sendEmptyMessage(1); //显示加载对话框
        TravelDetailActivity.loadDetail(activity);//获取详细信息
        activity.detailHandler.sendEmptyMessage(0);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
