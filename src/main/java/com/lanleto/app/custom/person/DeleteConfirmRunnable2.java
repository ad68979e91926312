package com.lanleto.app.custom.person;

import android.app.AlertDialog;

/**
 * Asks whether to proceed, titled with the server message in serverMsg; "是" opens the reason
 * prompt and "否" does nothing.
 */
final class DeleteConfirmRunnable2 implements Runnable {
	
	final CustomQryAc activity;
	
	DeleteConfirmRunnable2(CustomQryAc act){
		activity=act;
	}
	
	@Override
	public final void run() {
		new AlertDialog.Builder(activity)
				.setTitle(activity.serverMsg)
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DeleteReasonDialogListener(this))
				.show();
	}
}
