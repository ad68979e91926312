/*
 * Acts on the source picked in the chooser built by PhotoAddClickListener: index 0 opens the
 * camera and index 1 the image picker tagged "memo".
 */
package com.lanleto.app.custom.memo;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanleto.AppState;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.ClearMemoryService;

final class PhotoSourceDialogListener implements android.content.DialogInterface.OnClickListener {

    private PhotoAddClickListener owner;

	PhotoSourceDialogListener(PhotoAddClickListener photoAddClickListener) {
		this.owner = photoAddClickListener;
	}

	public final void onClick(DialogInterface dialog, int sourceType) {
		if(sourceType == 0) {
			// Before the camera opens, the memory-clearing service starts when less than 200 MB is
			// free or totalMemoryMb is below 1000.
			if(LeaveHelper.getAvailableMemoryMb(owner.activity) < 200 
					|| AppState.getInstance().totalMemoryMb < 1000L){
				// startService only requests the service and does not wait for it, so the capture
				// starts right after.
				owner.activity.startService(new Intent(owner.activity, ClearMemoryService.class));
			}
			owner.activity.resultHelper.startCameraCapture();
		} else if(sourceType == 1) {
			owner.activity.resultHelper.startImagePicker("memo");
		}
		// The dialog is dismissed for any index, including ones with no action.
		dialog.dismiss();
	}
}
