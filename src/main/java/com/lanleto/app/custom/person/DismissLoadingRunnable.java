/*
 * Closes the activity's loading dialog only when it exists and is showing; CustomLoadRunnable runs
 * it on the UI thread after a load.
 */
package com.lanleto.app.custom.person;

final class DismissLoadingRunnable implements Runnable {
	
	private CustomLoadRunnable parent;
	
	DismissLoadingRunnable(CustomLoadRunnable it){
		parent=it;
	}

	@Override
	public final void run() {
		//取消loading提示框
		if(parent.activity.loadingDialog != null && parent.activity.loadingDialog.isShowing()){
			parent.activity.loadingDialog.dismiss();
		}
	}
}
