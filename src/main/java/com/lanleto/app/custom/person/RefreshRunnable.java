/*
 * Task for CustomDetailActivity that runs saveToContacts on the calling thread and then posts an
 * empty runnable to the UI thread.
 */
package com.lanleto.app.custom.person;

final class RefreshRunnable implements Runnable {
    private CustomDetailActivity activity;

    RefreshRunnable(CustomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CustomDetailActivity.saveToContacts(this.activity);
        this.activity.runOnUiThread(new EmptyRunnable());
    }
}
