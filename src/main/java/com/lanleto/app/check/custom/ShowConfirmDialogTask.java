/*
 * Shows a yes/no dialog titled with activity.pageTitle; "否" goes to CancelClickListener, which
 * closes the activity, and "是" goes to ConfirmClickListener, which sends the confirmed delete.
 */
package com.lanleto.app.check.custom;

import android.app.AlertDialog;

final class ShowConfirmDialogTask implements Runnable {
	/**
	 * Package-visible so both listeners can reach the activity through their task.
	 */
	final CustomCheckOneActivity activity;

	ShowConfirmDialogTask(final CustomCheckOneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(activity)
				.setTitle(activity.pageTitle)
				.setNegativeButton(
						"否",
						new CancelClickListener(ShowConfirmDialogTask.this))
				.setPositiveButton(
						"是",
						new ConfirmClickListener(ShowConfirmDialogTask.this))
				.show();
	}
}
