/*
 * Handles the long-press menu for a comment that offers copy and delete. The first entry copies
 * the comment text to the clipboard and shows a "copied" toast. The second starts a new thread
 * that runs CommentDeleter with the owner's adapter and this comment. Other positions do nothing,
 * and the method always returns false.
 */
package com.lanleto.app.circle;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lanleto.app.circle.bean.CircleCommentInfo;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;

final class CommentMenuListener implements CustomAlertDialogItemClickListener {
	private CommentLongClickListener owner;
	private final CircleCommentInfo comment;

	CommentMenuListener(CommentLongClickListener owner,
			CircleCommentInfo comment) {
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
		} else if (position == 1) {
			// 发请求删除评论
			new Thread(
					new CommentDeleter(this.owner.adapter, this.comment))
					.start();
		}
		return false;
	}

	
}
