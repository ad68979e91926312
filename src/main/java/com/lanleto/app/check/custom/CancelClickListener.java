/*
 * Handles the "否" button of the dialog built by ShowConfirmDialogTask by closing the activity, so
 * no confirmed delete request is sent.
 */
package com.lanleto.app.check.custom;

import android.content.DialogInterface;

final class CancelClickListener implements
		DialogInterface.OnClickListener {
	private ShowConfirmDialogTask task;

	CancelClickListener(ShowConfirmDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.activity.finish();
	}
}
