/*
 * Handles the item chosen in a list dialog of CustomAddActivity: index 0 starts a camera capture,
 * index 1 opens the image picker with the "custom" tag, and any other index only closes the
 * dialog.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    private CustomAddActivity activity;

    ChoiceDialogListener(CustomAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.photoPicker.startCameraCapture();
        } else if (which == 1) {
            this.activity.photoPicker.startImagePicker("custom");
        }
        dialog.dismiss();
    }
}
