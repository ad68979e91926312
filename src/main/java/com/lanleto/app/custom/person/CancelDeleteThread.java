package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Background cancel-delete request. Message 2 is sent before the work and message 3 after it. The
 * thread ends afterwards.
 */
final class CancelDeleteThread extends Thread {
	private CancelDeleteConfirmListener owner;
	private final String customId;

	CancelDeleteThread(
			CancelDeleteConfirmListener cancelDeleteConfirmListener, String customId) {
		super();
		owner = cancelDeleteConfirmListener;
		this.customId = customId;
	}

	@Override
	public final void run() {
		Looper.prepare();
		CustomListActivity activity = owner.owner.owner.activity;
		activity.dataHandler.sendEmptyMessage(2);
		CustomListActivity.cancelDelete(activity,customId);
		activity.dataHandler.sendEmptyMessage(3);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
