/*
 * On click, leaves the add screen only when external storage is mounted, first deleting the staged
 * upload files; otherwise it toasts sd_no_right and keeps the screen open.
 */
package com.lanleto.app.custom.memo;

import android.content.DialogInterface;

import com.lanleto.R;

final class SdCardCheckDialogListener implements android.content.DialogInterface.OnClickListener {
	
	private CustomMemoAddActivity activity;
	
	SdCardCheckDialogListener(CustomMemoAddActivity activity) {
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		String state = android.os.Environment.getExternalStorageState();
		if(state.equals(android.os.Environment.MEDIA_MOUNTED))  { 
			CustomMemoAddActivity.deleteUploadFilesSilently();
			activity.finish();
		} else {
			activity.showToast(R.string.sd_no_right);
		}	
	}
}
