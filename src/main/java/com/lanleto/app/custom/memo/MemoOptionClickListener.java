/*
 * Handles a choice dialog where item 0 starts camera capture and item 1 starts the image picker
 * with "memo", both through the activity's resultHelper; the dialog is dismissed for any item.
 */
package com.lanleto.app.custom.memo;

import android.content.DialogInterface;

final class MemoOptionClickListener implements DialogInterface.OnClickListener {

    private CustomMemoOperListActivity activity;

    MemoOptionClickListener(CustomMemoOperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.resultHelper.startCameraCapture();
        } else if (which == 1) {
            this.activity.resultHelper.startImagePicker("memo");
        }
        dialog.dismiss();
    }

}
