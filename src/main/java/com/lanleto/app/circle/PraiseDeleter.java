/*
 * Sends the same doWCWorkCommentDel request as CommentDeleter, using a praise's comment id, then
 * posts PraiseRemoveFromList to the UI thread. The SOAP reply is never read, so the local removal
 * and the dialog dismissal happen whatever the server answers.
 */
package com.lanleto.app.circle;

import android.app.Activity;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

final class PraiseDeleter implements Runnable {
	

	/**
	 * groupIndex picks the post in the adapter's items and praiseIndex picks the entry in its
	 * praise list, both as positions at the time of the tap. dialog may be null.
	 */
	PraiseDeleter(CircleOfWorkAdapter adapter, String commentId, int groupIndex, int praiseIndex, LoadingDialog dialog) {
		this.adapter = adapter;
		this.commentId = commentId;
		this.groupIndex = groupIndex;
		this.praiseIndex = praiseIndex;
		this.dialog = dialog;
	}
	
	/**
	 * Package-visible so that PraiseRemoveFromList can reach the adapter through its parent.
	 */
	final CircleOfWorkAdapter adapter;
	private final String commentId;
	private final int groupIndex, praiseIndex;
	private final LoadingDialog dialog;

	/**
	 * 服务器删点赞
	 */
	@Override
	public final void run() {

		StringBuffer sb_comment = new StringBuffer();
		sb_comment
				.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<request>")
				.append("<userid>"
						+ AppState.getInstance().mobileNo + "</userid>")
				.append("<password>"
						+ AppState.getInstance().password
						+ "</password>")
				.append("<wcworkcommentid>"
						+ commentId
						+ "</wcworkcommentid>").append("</request>");

		// 发送soap请求
		LeaveHelper
				.callSoapService(
						adapter.context.getString(R.string.w_ip)
								+ adapter.context
										.getString(R.string.w_url),
						adapter.context.getString(R.string.w_ip)
								+ adapter.context
										.getString(R.string.w_namespace),
						adapter.context.getString(R.string.w_ip)
								+ adapter.context
										.getString(R.string.w_soap_action),
						adapter.context.getString(R.string.doWCWorkCommentDel),
						sb_comment.toString());
		 ((Activity) this.adapter.context).runOnUiThread(new PraiseRemoveFromList(this, this.groupIndex, this.praiseIndex, this.dialog));
	}
}
