/*
 * Hands messages whose what is 3 to the add-leave activity's showDialog(3) on this handler's
 * looper thread; every other code is ignored.
 */
package com.lanleto.app.apply.leave;

import android.os.Handler;
import android.os.Message;

final class LeaveAddDialogThreeHandler extends Handler {
	private LeaveAddActivity activity;

	LeaveAddDialogThreeHandler(LeaveAddActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.showDialog(3);
			break;
		default:
			break;
		}
	}

}
