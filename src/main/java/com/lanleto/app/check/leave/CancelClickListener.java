/*
 * Negative-button listener for the dialog that ReplyDetailHandler builds for an already-approved
 * item.
 */
package com.lanleto.app.check.leave;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogClickListener;

final class CancelClickListener implements CustomAlertDialogClickListener {
	private ReplyDetailHandler handler;
	CancelClickListener(ReplyDetailHandler handler) { this.handler = handler; }
	@Override
	public final boolean onclick(View view) {
		// Cancelling leaves the screen entirely rather than staying on the read-only detail.
		handler.activity.finish();
		return false;
	}
}
