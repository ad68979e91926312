/*
 * Starts a DeleteThread for the confirmed question id; the thread reaches the adapter through
 * clickListener, so that field must stay set.
 */
package com.lanleto.app.qa.adapter;

import android.content.DialogInterface;

//确认删除
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	DeleteClickListener clickListener;
	private final String questionId;
	 DeleteConfirmListener(DeleteClickListener clickListener,
			String questionId) {
		this.clickListener=clickListener;
		this.questionId = questionId;
	}

	@Override
	public final void onClick(DialogInterface v, int what) {
		DeleteThread thread = new DeleteThread(this, questionId);
		thread.start();
	}
}
