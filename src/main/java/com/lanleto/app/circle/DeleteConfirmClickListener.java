/*
 * Handles a delete tap on a circle item by building a confirmation dialog. The cancel button gets
 * no handler. The confirm button gets a DeleteConfirmDialogListener for this item's position, and
 * that listener goes on to start the delete.
 */
package com.lanleto.app.circle;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.custview.CustomAlertDialog;

@Instrumented
final class DeleteConfirmClickListener implements View.OnClickListener {
    /**
     * Package-private so DeleteConfirmDialogListener and DeleteWorkTask can reach the adapter and
     * its context through this listener.
     */
    CircleOfWorkAdapter adapter;
    private final int position;

    DeleteConfirmClickListener(CircleOfWorkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, DeleteConfirmClickListener.class);
        CustomAlertDialog tipDialog = new CustomAlertDialog(adapter.context);
        tipDialog.setMessage("确定要删除？");
        tipDialog.setNegativeButton("取消", null);
        tipDialog.setPositiveButton("确定", new DeleteConfirmDialogListener(this, position));
    }
}
