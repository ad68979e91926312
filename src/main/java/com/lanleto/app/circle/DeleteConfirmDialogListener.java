/*
 * Runs when the delete is confirmed. With network available it starts a new thread running
 * DeleteWorkTask for the stored position; otherwise it shows a short network-error toast.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.Toast;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.CustomAlertDialog;

final class DeleteConfirmDialogListener implements CustomAlertDialog.CustomAlertDialogClickListener {
    /**
     * Package-private so DeleteWorkTask can reach the adapter through parent.parent.
     */
    DeleteConfirmClickListener parent;
    private final int position;

    DeleteConfirmDialogListener(DeleteConfirmClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final boolean onclick(View view) {
        if (LeaveHelper.isNetworkAvailable(parent.adapter.context)) {
            new Thread(new DeleteWorkTask(this, position)).start();
        } else {
            Toast.makeText(parent.adapter.context, "网络异常", Toast.LENGTH_SHORT).show();
        }
        // Returns false on both paths, whether or not a thread was started.
        return false;
    }
}
