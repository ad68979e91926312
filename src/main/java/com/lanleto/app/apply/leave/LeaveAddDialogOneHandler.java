/*
 * Hands messages whose what is 1 to the add-leave activity's showDialog(1) on this handler's
 * looper thread; every other code is ignored.
 */
package com.lanleto.app.apply.leave;

import android.os.Handler;
import android.os.Message;

final class LeaveAddDialogOneHandler extends Handler {
	private LeaveAddActivity activity;

	LeaveAddDialogOneHandler(LeaveAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showDialog(1);
			break;

		default:
			break;
		}
	}

}
