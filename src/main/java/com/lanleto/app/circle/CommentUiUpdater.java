/*
 * Adds the new comment on the UI thread without reloading. It appends a type "1" CircleZanInfo for
 * the current operator, with commentId and empty text fields, to the first item whose wcworkinfoid
 * matches.
 */
package com.lanleto.app.circle;

import com.lanleto.AppState;
import com.lanleto.app.circle.bean.CircleZanInfo;
import com.lanleto.custview.LoadingDialog;

final class CommentUiUpdater implements Runnable {
	private CommentSubmitRunnable owner;
	private final String workInfoId;
	private final String commentId;
	private final LoadingDialog dialog;

	CommentUiUpdater(CommentSubmitRunnable owner, String workInfoId, String commentId, LoadingDialog dialog) {
		super();
		this.owner = owner;
		this.workInfoId = workInfoId;
		this.commentId = commentId;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		int i = 0;
		while (true) {
			if (i >= this.owner.adapter.items.size()) {
				break;
			}
			if (this.owner.adapter.items.get(i).getWcworkinfoid().equals(this.workInfoId)) {
				CircleZanInfo zan = new CircleZanInfo();
				zan.setWcworkcommentid(this.commentId);
				zan.setCreatetime("");
				zan.setCommenttext("");
				zan.setCompanyid("");
				zan.setCommenttypename("");
				zan.setReoperid("");
				zan.setWcworkinfoid(workInfoId);
				zan.setOperid(AppState.getInstance().operId);
				zan.setCommenttype("1");
				zan.setOpername(AppState.getInstance().operName);
				this.owner.adapter.items.get(i).getWorkcommentpraiselist().add(zan);
				// Stops at the first match, so only one item gets the entry.
				break;
			}
			++i;
		}
		// The adapter is notified and the dialog dismissed even when no item matched.
		this.owner.adapter.notifyDataSetChanged();
		if (this.dialog != null) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		}
	}
}
