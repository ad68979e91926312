package com.lanleto.app.circle;

import android.app.Activity;

/**
 * Background step of a delete: it calls the server, then posts the result back to the UI thread.
 */
final class DeleteWorkTask implements Runnable {
    final DeleteConfirmDialogListener parent;
    private final int position;

    DeleteWorkTask(DeleteConfirmDialogListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void run() {
        // The list item is read on the worker thread, so position must still point at the same
        // item when this runs.
        String resultInfo = parent.parent.adapter.deleteWorkInfo(parent.parent.adapter.items.get(position).getWcworkinfoid());
        ((Activity) parent.parent.adapter.context).runOnUiThread(new DeleteResultRunnable(this, resultInfo, position));
    }
}
