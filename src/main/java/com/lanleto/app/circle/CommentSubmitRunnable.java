/*
 * Sends one comment of type "1" for a work item, reads the new comment id, and posts a
 * CommentUiUpdater to the UI thread. Endpoint, namespace and action are each the w_ip string plus
 * their own resource.
 */
package com.lanleto.app.circle;

import android.app.Activity;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.custview.LoadingDialog;

import java.util.Map;

final class CommentSubmitRunnable implements Runnable {
	/**
	 * Not private, because CommentUiUpdater reaches the adapter through owner.adapter.
	 */
	final CircleOfWorkAdapter adapter;
	private final String workInfoId;
	private final LoadingDialog dialog;

	CommentSubmitRunnable(CircleOfWorkAdapter adapter, String workInfoId,
			LoadingDialog dialog) {
		this.adapter = adapter;
		this.workInfoId = workInfoId;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		StringBuffer postXml = new StringBuffer();
		postXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		postXml.append("<request>");
		postXml.append("<userid>" + AppState.getInstance().mobileNo
				+ "</userid>");
		postXml.append("<password>" + AppState.getInstance().password
				+ "</password>");
		postXml.append("<wcworkinfoid>" + workInfoId + "</wcworkinfoid>");
		postXml.append("<commenttype>" + "1" + "</commenttype>");
		postXml.append("</request>");

		// Runs on the calling thread, so this run must not execute on the UI thread.
		String result = LeaveHelper.callSoapService(
				this.adapter.context.getString(R.string.w_ip)
						+ this.adapter.context.getString(R.string.w_url),
				this.adapter.context.getString(R.string.w_ip)
						+ this.adapter.context.getString(R.string.w_namespace),
				this.adapter.context.getString(R.string.w_ip)
						+ this.adapter.context
								.getString(R.string.w_soap_action),
				this.adapter.context.getString(R.string.doWCWorkCommentAdd),
				postXml.toString());

		Map map = LeaveHelper.parseSimpleXml(result);
		String commentId = (String) map.get("wcworkcommentid");

		((Activity) this.adapter.context).runOnUiThread(new CommentUiUpdater(this,
				workInfoId, commentId, dialog));
	}
}
