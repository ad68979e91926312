package com.lanleto.app.corporate;

import android.os.Looper;

/**
 * Load thread.
 */
final class ContactDetailLoadThread extends Thread
{
    private final boolean flag;
    private CorporateContactDetailActivity activity;

    ContactDetailLoadThread(CorporateContactDetailActivity activity, boolean flag)
    {
        super();
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        Looper.prepare();
        // The flag is passed to updateAvoidMsg unchanged; this thread differs from the reload thread only
        // in the message it sends.
        CorporateContactDetailActivity.updateAvoidMsg(activity, flag);
        // Message 1 marks a finished load; the reload thread sends 2 after the same update call.
        activity.handler.sendEmptyMessage(1);
        Looper.myLooper().quit();
        Looper.loop();
    }
}
