/*
 * Maps a chooser pick to a capture: index 0 starts the camera and index 1 the image picker tagged
 * "memo". Other indices do nothing, and the dialog is dismissed either way.
 */
package com.lanleto.app.custom.memo;

import android.content.DialogInterface;

final class PhotoAddDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private CustomMemoAddActivity activity;
	
	PhotoAddDialogListener(CustomMemoAddActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int sourceType) {
		if(sourceType == 0) {
			activity.resultHelper.startCameraCapture();
		} else if(sourceType == 1) {
			activity.resultHelper.startImagePicker("memo");
		}
		dialog.dismiss();
	}
}
