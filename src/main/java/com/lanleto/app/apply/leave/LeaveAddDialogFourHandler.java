/*
 * Hands messages whose what is 4 to the add-leave activity's showDialog(4) on this handler's
 * looper thread; every other code is ignored.
 */
package com.lanleto.app.apply.leave;

import android.os.Handler;
import android.os.Message;

final class LeaveAddDialogFourHandler extends Handler {
	private LeaveAddActivity activity;

	LeaveAddDialogFourHandler(LeaveAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			activity.showDialog(4);
			break;
		default:
			break;
		}

	}
}
