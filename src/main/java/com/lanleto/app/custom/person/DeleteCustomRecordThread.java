/*
 * Runs a delete off the UI thread. It sends code 2 to the activity's handler, calls deleteCustom
 * with the company, owner and customer ids it was given, and then sends code 4 so the handler
 * parses the reply.
 */
package com.lanleto.app.custom.person;

import android.os.Looper;

final class DeleteCustomRecordThread extends Thread {
	private DeleteOwnConfirmListener confirmStep;
	private final String customId;
	private final String ownerId;
	private final String companyId;

	DeleteCustomRecordThread(DeleteOwnConfirmListener confirmStep, String companyId,
			String ownerId, String customId) {
		this.confirmStep=confirmStep;
		this.customId=customId;
		this.ownerId=ownerId;
		this.companyId=companyId;
	}
	
	public final void run() {
		Looper.prepare();
		confirmStep.menuStep.menuHost.activity.dataHandler.sendEmptyMessage(2);
		CustomListByIdActivity.deleteCustom(confirmStep.menuStep.menuHost.activity, companyId, ownerId, customId);
		confirmStep.menuStep.menuHost.activity.dataHandler.sendEmptyMessage(4);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
