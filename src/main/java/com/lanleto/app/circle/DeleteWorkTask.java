package com.lanleto.app.circle;

import android.app.Activity;

import com.lanleto.app.circle.bean.NewThingsInfo;

/**
 * Background step of a delete: it calls the server, then posts the result back to the UI thread.
 */
final class DeleteWorkTask implements Runnable {
    final DeleteConfirmDialogListener parent;
    private final NewThingsInfo item;

    DeleteWorkTask(DeleteConfirmDialogListener parent, int position) {
        this.parent = parent;
        // The item is taken on the UI thread when the delete is confirmed, so a later change to
        // the list can't make this delete another one.
        this.item = parent.parent.adapter.items.get(position);
    }

    @Override
    public final void run() {
        String resultInfo = parent.parent.adapter.deleteWorkInfo(item.getWcworkinfoid());
        ((Activity) parent.parent.adapter.context).runOnUiThread(new DeleteResultRunnable(this, resultInfo, item));
    }
}
