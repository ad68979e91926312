package com.lanleto.app.custom.memo;

import android.os.Looper;

final class ListLoadThread extends Thread {

    private DeleteConfirmedListener confirmListener;

    ListLoadThread(DeleteConfirmedListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public final void run() {
        // The looper is prepared first so work done on this thread that needs a looper can run;
        // it is quit before loop(), so the thread then ends.
        Looper.prepare();
        this.confirmListener.parent.parent.activity.setWaitView();
        CustomMemoOperListActivity.deleteMemo(this.confirmListener.parent.parent.activity);
        // Message 3 tells the activity's handler the delete finished.
        this.confirmListener.parent.parent.activity.handler.sendEmptyMessage(3);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
