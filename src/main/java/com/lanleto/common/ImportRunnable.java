/*
 * Background job that runs RecordCallContactAc.importContacts for its activity, then posts an
 * ImportResultRunnable to the UI thread to report the outcome.
 */
package com.lanleto.common;

final class ImportRunnable implements Runnable {

    final RecordCallContactAc activity;

    ImportRunnable(RecordCallContactAc activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RecordCallContactAc.importContacts(activity);
        // Posted only after importContacts returns; if it throws, no result is posted.
        activity.runOnUiThread(new ImportResultRunnable(this));
    }
}
