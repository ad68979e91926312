/*
 * When run, deletes the staged upload files without messages and then finishes the given add
 * activity.
 */
package com.lanleto.app.custom.memo;

final class FinishActivityRunnable implements java.lang.Runnable {
	
	private CustomMemoAddActivity activity;
	
	FinishActivityRunnable(CustomMemoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CustomMemoAddActivity.deleteUploadFilesSilently();
		activity.finish();
	}
}
