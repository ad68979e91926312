/*
 * Builds an XML request holding the logged-in user's mobile number and password and the comment's
 * id. run sends it to the doWCWorkCommentDel SOAP operation and posts the raw reply, wrapped in a
 * CommentRemoveFromList, to the UI thread. The adapter's context is cast to Activity, so the
 * adapter must hold an Activity.
 */
package com.lanleto.app.circle;

import android.app.Activity;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.bean.CircleCommentInfo;

/**
 * Deletes a comment on the server, then hands the reply to the UI thread, where a success removes it
 * from the adapter's list.
 */
final class CommentDeleter implements Runnable {
	
	/**
	 * run calls the SOAP service itself and only posts the result to the UI thread, so it is meant
	 * to run on a worker thread.
	 */
	CommentDeleter(CircleOfWorkAdapter adapter, CircleCommentInfo commentInfo) {
		this.adapter = adapter;
		this.commentInfo = commentInfo;
	}
	
	/**
	 * Package-visible because CommentRemoveFromList reads the context and the items through its
	 * parent's adapter.
	 */
	final CircleOfWorkAdapter adapter;
	private final CircleCommentInfo commentInfo;

	/**
	 * 服务器删评论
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
						+ commentInfo.getWcworkcommentid()
						+ "</wcworkcommentid>").append("</request>");

		// 发送soap请求
		String result = LeaveHelper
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
		((Activity) CommentDeleter.this.adapter.context).runOnUiThread(new CommentRemoveFromList(this, commentInfo, result));
	}
}
