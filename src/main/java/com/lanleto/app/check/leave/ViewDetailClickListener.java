/*
 * Positive-button listener for the already-approved dialog. It opens LeaveDetailActivity for the
 * current leaveApplyId.
 */
package com.lanleto.app.check.leave;

import android.content.Intent;
import android.view.View;

import com.lanleto.app.apply.leave.LeaveDetailActivity;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class ViewDetailClickListener implements CustomAlertDialogClickListener {
	private ReplyDetailHandler handler;
	
	ViewDetailClickListener(ReplyDetailHandler handler) { this.handler = handler; }
	
	@Override
	public final boolean onclick(View view) {
		final Intent intent = new Intent();
		intent.setClass(handler.activity, LeaveDetailActivity.class);
		intent.putExtra("leaveapplyid", handler.activity.leaveApplyId);
		handler.activity.startActivity(intent);
		// The reply screen closes after starting the detail, so back navigation skips it.
		handler.activity.finish();
		return false;
	}
}
