/*
 * Holds the NoticeDetailedAc it was built with. On the dialog's confirm click it passes that
 * activity to the static sendReadRequest, and the click always returns false.
 */
package com.lanleto.app.notice;

import android.view.View;

import com.lanleto.custview.CustomAlertDialog;

/**
 * Confirming the dialog reports the current notice as read.
 */
final class NoticeDeleteDialogListener implements
		CustomAlertDialog.CustomAlertDialogClickListener {
    
	private NoticeDetailedAc activity;

	NoticeDeleteDialogListener(NoticeDetailedAc noticeDetailedAc) {
		this.activity = noticeDetailedAc;
	}
	
	@Override
	public final boolean onclick(View v) {
		NoticeDetailedAc.sendReadRequest(activity);
		return false;
	}
}
