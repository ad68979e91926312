/*
 * Handles the photo source list shown by TakePhotoClickListener, where position 0 is its single
 * item, the camera.
 */
package com.lanleto.app.sign.visit;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanleto.AppState;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.ClearMemoryService;

/**
 * 照片的Dialog选择
 */
final class PhotoDialogClickListener implements DialogInterface.OnClickListener 
{
	private TakePhotoClickListener parent;

	PhotoDialogClickListener(TakePhotoClickListener parent) 
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) 
	{
		if (position == 0) 
		{
			// The clear-memory service starts when free memory is under 200 MB or totalMemoryMb is
			// under 1000.
			if (LeaveHelper.getAvailableMemoryMb(parent.activity) < 200 || AppState.getInstance().totalMemoryMb < 1000) 
			{
				// Example: 150 MB free starts the service even when totalMemoryMb is 2000, because
				// either condition is enough.
				parent.activity.startService(new Intent(parent.activity, ClearMemoryService.class));
			}
			// The capture starts after the service start, whether or not the service was needed.
			parent.activity.photoHelper.startCameraCapture();
		}
		// The dialog is dismissed for every position, including positions that start nothing.
		dialog.dismiss();
	}
}
