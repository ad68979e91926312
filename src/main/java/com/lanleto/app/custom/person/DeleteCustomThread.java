package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Background delete request. Message 2 is sent before the work and message 4 after it. The looper
 * is quit afterwards, so the thread ends.
 */
final class DeleteCustomThread extends Thread {
	private DeleteConfirmListener owner;
	private final String companyId;
	private final String ownerId;
	private final String customId;

	DeleteCustomThread(DeleteConfirmListener deleteConfirmListener, String companyId,
			String ownerId, String customId) {
		super();
		owner = deleteConfirmListener;
		this.companyId = companyId;
		this.ownerId = ownerId;
		this.customId = customId;
	}

	@Override
	public final void run() {
		Looper.prepare();
		CustomListActivity activity = owner.owner.owner.activity;
		activity.dataHandler.sendEmptyMessage(2);
		CustomListActivity.deleteCustom(activity,companyId,ownerId, customId);
		activity.dataHandler.sendEmptyMessage(4);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
