/*
 * Handles the choice from the long-press menu: index 0 opens TravelAddAc with the application id
 * and finishes the list screen, and index 1 opens a yes/no confirmation that passes id and
 * position to TravelListDeleteConfirmListener.
 */
package com.lanleto.app.apply.travel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lanleto.R;

final class TravelListOperationDialogListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible so the delete listener and thread can reach the list activity through it.
     */
    final TravelListItemLongClickListener listener;
    private final String travelApplyId;
    private final int position;

    TravelListOperationDialogListener(TravelListItemLongClickListener listener, String travelApplyId, int position) {
        this.listener = listener;
        this.travelApplyId = travelApplyId;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the menu array, so 0 is edit and 1 is delete; any other index shows the
        // tips_error toast.
        if (which == 0) {
            //修改
            Intent intent = new Intent(listener.activity, TravelAddAc.class);
            intent.putExtra("travelapplyid", travelApplyId);
            listener.activity.startActivity(intent);
            // Finishing the list removes it from the back stack, so leaving the edit screen does
            // not come back to this list.
            listener.activity.finish();
        } else if (which == 1) {
            // The "否" button has no listener and only closes the dialog.
            new AlertDialog.Builder(listener.activity)
                    .setTitle("您确定要删除该出差申请单么？")
                    .setNegativeButton("否", null)
                    .setPositiveButton("是", new TravelListDeleteConfirmListener(this, travelApplyId, position))
                    .show();
        } else {
            Toast.makeText(listener.activity, R.string.tips_error, Toast.LENGTH_SHORT).show();
        }
        // The menu is dismissed in every branch; the confirmation dialog is a separate dialog and
        // stays open.
        dialog.dismiss();
    }
}
