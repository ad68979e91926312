/*
 * Runs after a delete is confirmed: paraMap is cleared and refilled with only the memoid,
 * searchKey gets the same id, and a ListLoadThread is started with this listener.
 */
package com.lanleto.app.custom.memo;

import android.content.DialogInterface;

final class DeleteConfirmedListener 
		implements android.content.DialogInterface.OnClickListener {

	DeleteConfirmDialogListener parent;
	private final String memoId;
	
	DeleteConfirmedListener(DeleteConfirmDialogListener parent, String memoId) {
		this.parent = parent;
		this.memoId = memoId;
	}

	public final void onClick(DialogInterface dialog, int sourceType) {
		this.parent.parent.activity.paraMap.clear();
		this.parent.parent.activity.paraMap.put("memoid", memoId);
		this.parent.parent.activity.searchKey = memoId;
		new ListLoadThread(this).start();
	}
}
