/*
 * Handles the long-press menu for a comment when only copying is offered. Choosing the first entry
 * puts the comment text on the system clipboard through the owner adapter's context and shows a
 * short "copied" toast. Any other position does nothing, and the method returns false in every
 * case.
 */
package com.lanleto.app.circle;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanleto.app.circle.bean.CircleCommentInfo;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;

final class CommentCopyMenuListener implements CustomAlertDialogItemClickListener {
	private CommentLongClickListener owner;
	private final CircleCommentInfo comment;

	CommentCopyMenuListener(CommentLongClickListener owner, CircleCommentInfo comment) {
		this.owner = owner;
		this.comment = comment;

	}

	@Override
	public final boolean itemclick(View view, int position, long id) {
		if (position == 0) {
			// 剪切板管理对象
			ClipboardManager cmb = (ClipboardManager) this.owner.adapter.context
					.getSystemService(Context.CLIPBOARD_SERVICE);

			// 把要复制的文本放到了剪切板里
			cmb.setText(this.comment.getCommenttext());
			Toast.makeText(this.owner.adapter.context.getApplicationContext(),
					"已复制", Toast.LENGTH_SHORT).show();
		}

		return false;
	}
}
