/*
 * Handles the "是" button of the dialog built by ShowConfirmDialogTask: it rebuilds
 * activity.paraMap for a confirmed delete and starts DeleteCustomThread, which posts resultHandler
 * messages 2 and 5 around the request.
 */
package com.lanleto.app.check.custom;

import android.content.DialogInterface;

final class ConfirmClickListener implements
DialogInterface.OnClickListener {
	/**
	 * Package-visible because DeleteCustomThread reaches the activity through clickListener.task.
	 */
	ShowConfirmDialogTask task;

	ConfirmClickListener(ShowConfirmDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Clearing first keeps keys from an earlier request out of this one.
		task.activity.paraMap.clear();
		task.activity.paraMap.put("customcompanyid", task.activity.customCompanyId);
		task.activity.paraMap.put("operid", task.activity.operId);
		task.activity.paraMap.put("deltype", "2");
		task.activity.paraMap.put("customid", task.activity.customId);
		task.activity.paraMap.put("confirm", "1");

		new DeleteCustomThread(ConfirmClickListener.this).start();
	}
}
