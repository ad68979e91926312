/*
 * Shows a menu on a long press of a comment. The current user's own comments offer copy and
 * delete, and anyone else's offer copy only; the matching menu listener handles the chosen item.
 */
package com.lanleto.app.circle;

import android.view.View;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.circle.bean.CircleCommentInfo;
import com.lanleto.custview.CustomAlertDialog;

final class CommentLongClickListener implements View.OnLongClickListener {

    CircleOfWorkAdapter adapter;
	CommentLongClickListener(CircleOfWorkAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		final CircleCommentInfo cmi = (CircleCommentInfo) v
				.getTag(R.id.task_answer_tag);
		// only the author's own comments can be deleted
		if (AppState.getInstance().operId.equals(cmi.getOperid())) {
			new CustomAlertDialog(adapter.context)
					.setItemSingleClick("0", new String[] { "复制", "删除" },
							new CommentMenuListener(this,cmi));
		} else {
			new CustomAlertDialog(adapter.context).setItemSingleClick(
					"0", new String[] { "复制" }, new CommentCopyMenuListener(this,cmi));
		}
		// Returning false leaves the long press unconsumed, so the view's normal click can still
		// run when the finger is lifted.
		return false;
	}
}
