/*
 * Shows a yes/no dialog titled with serverMsg, which handler code 4 sets from the reply's msg;
 * choosing yes opens the delete-reason dialog.
 */
package com.lanleto.app.custom.person;

import android.app.AlertDialog;

final class ConfirmDeleteRunnable implements Runnable {
	final CustomListByIdActivity activity;

	ConfirmDeleteRunnable(CustomListByIdActivity activity) {
		this.activity=activity;
	}
	
	public final void run() {
		new AlertDialog.Builder(activity)
		.setTitle(activity.serverMsg)
		.setNegativeButton("否", null)
		.setPositiveButton("是", new ShowReasonDialogListener(this)).show();
	}
}
