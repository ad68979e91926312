/*
 * Runnable that, when run, hides the given activity's overlayView by setting it to GONE; the
 * byte-taking constructor ignores its byte and forwards to the private one.
 */
package com.lanleto.common;

import android.view.View;

final class HideViewTask implements Runnable {
    private RecordCallContactAc activity;

    private HideViewTask(RecordCallContactAc activity) {
        this.activity = activity;
    }

    HideViewTask(RecordCallContactAc activity, byte b) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.overlayView.setVisibility(View.GONE);
    }
}
