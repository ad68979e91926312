/*
 * On the dialog's positive button, starts a DeleteThread with the memo id, so the network call
 * runs off the UI thread.
 */
package com.lanleto.app.custom.memo.adapter;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener{

	DeleteClickListener deleteClick;
	private final String memoId;
	
	DeleteConfirmListener(DeleteClickListener clickListener, String memoId){
		this.deleteClick = clickListener;
		this.memoId = memoId;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which){
		new DeleteThread(this, this.memoId).start();
	}
}
