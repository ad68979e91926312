/*
 * Handles a pick in the comment long-press dialog. Item 0 sends a delete for the comment row that
 * was fixed when the listener was built, reaching the adapter through the parent long-click
 * listener.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog;

final class CommentDeleteClickListener implements
		CustomAlertDialog.CustomAlertDialogItemClickListener {
	private CommentLongClickListener parent;
	private final int position;

	CommentDeleteClickListener(CommentLongClickListener commentLongClickListener,
			int position) {
		this.parent = commentLongClickListener;
		this.position = position;
	}
	
	@Override
	public final boolean itemclick(View view, final int which, long id) {
		// which is the dialog item index; position is the comment row.
		if (which == 0) {
			// 删除
			NoticeCommentAdapter.deleteComment(parent.adapter, position);
		}
		return false;
	}
}
