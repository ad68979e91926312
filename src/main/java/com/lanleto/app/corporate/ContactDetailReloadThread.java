/*
 * Runs updateAvoidMsg with a fixed flag off the calling thread, then posts message 2 to the
 * activity's handler so it can react once the update has finished.
 */
package com.lanleto.app.corporate;

import android.os.Looper;

/**
 * Reload thread.
 */
final class ContactDetailReloadThread extends Thread
{
    private final boolean flag;
    private CorporateContactDetailActivity activity;

    ContactDetailReloadThread(CorporateContactDetailActivity activity, boolean flag)
    {
        super();
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        Looper.prepare();
        // The update runs before the message is sent, so the handler never sees code 2 ahead of
        // the finished update.
        CorporateContactDetailActivity.updateAvoidMsg(activity, flag);
        activity.handler.sendEmptyMessage(2);
        // Quitting before loop() makes loop() return at once, so run() ends instead of blocking.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
