package com.lanleto.app.corporate;

import android.os.Looper;

/**
 * Sync thread.
 */
final class ContactDetailSyncThread extends Thread
{
    private CorporateContactDetailActivity activity;

    ContactDetailSyncThread(CorporateContactDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // A looper is prepared on this worker thread before the sync runs, so anything sync
        // creates that needs a looper can work here.
        Looper.prepare();
        CorporateContactDetailActivity.queryOperator(activity);
        // Message 0 tells the activity's handler that syncing has finished.
        activity.handler.sendEmptyMessage(0);
        // The looper is quit first, so loop() returns and the thread ends after the work is done.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
