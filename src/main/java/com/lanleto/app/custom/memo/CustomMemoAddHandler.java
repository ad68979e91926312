/*
 * Reacts to the upload result: what 1 clears the staged upload files, sets RESULT_OK and finishes;
 * what -1 toasts msg.obj.
 */
package com.lanleto.app.custom.memo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class CustomMemoAddHandler extends Handler {
	
	private CustomMemoAddActivity activity;
	
	CustomMemoAddHandler(CustomMemoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// This runs for every message code, so any code other than 1 or -1 only closes the dialog.
		activity.loadingDialog.cancel();
		switch(msg.what){
		case 1:
			CustomMemoAddActivity.deleteUploadFiles(activity);
			activity.setResult(Activity.RESULT_OK);
			CustomMemoAddActivity.deleteUploadFilesSilently();
			activity.finish();
			break;
		case -1:
			activity.showToast(msg.obj.toString());
			break;
		}
		super.handleMessage(msg);
	}
}
