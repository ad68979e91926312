package com.lanleto.app.custom.person;

import android.os.Looper;

/**
 * Repeats the last long-pressed delete using the customer, operator and company ids stored on the
 * activity.
 */
final class DeleteRecordOnBroadcastThread extends Thread {
	private CustomListBroadcastReceiver receiver;

	DeleteRecordOnBroadcastThread(CustomListBroadcastReceiver receiver) {
		this.receiver=receiver;
	}
	
	public final void run() {
		Looper.prepare();
		receiver.activity.dataHandler.sendEmptyMessage(2);
		// The stored values map to customer, owner and company as set in
		// CustomItemLongClickListener3.
		CustomListByIdActivity.deleteCustom(receiver.activity, receiver.activity.customCompanyId,
				receiver.activity.operatorId, receiver.activity.selectedCustomId);
		receiver.activity.dataHandler.sendEmptyMessage(4);
		Looper.myLooper().quit();
		Looper.loop();
	}
}
